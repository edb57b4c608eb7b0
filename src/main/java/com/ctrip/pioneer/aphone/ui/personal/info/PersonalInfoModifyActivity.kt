/*
 * Lets the user edit bank card, account name, bank city, bank name, Alipay number, ID card number
 * and AccountanterPhone, and saves them only after SMS codes are checked. initViews sets up the
 * timers, text watchers and click handlers. initForCache then copies the stored profile into the
 * pending request and the fields, and from then on each watcher writes edits back into the view
 * model. The right button runs loadSubmitService, which validates, then checks the own-phone code
 * and, when AccountanterPhone is a different valid number, a second code for it. firstVerifyState
 * records how far these checks got, and the save request is sent only from a successful check.
 */
package com.ctrip.pioneer.aphone.ui.personal.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.common.app.extensions.toast
import com.android.common.lang.TimeCount
import com.android.common.utils.MatcherUtils
import com.android.common.utils.NetworkUtils
import com.android.common.utils.ViewUtils
import com.ctrip.alliance.widget.CAAreaViewDialog
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.aphone.ui.user.register.SelectorActivity
import com.ctrip.pioneer.common.EXTRA_KEY
import com.ctrip.pioneer.common.VERIFY_CODE_APP_ID
import com.ctrip.pioneer.common.VERIFY_CODE_DELAY
import com.ctrip.pioneer.common.app.BaseActivityKt
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendUpdateAddPartTimeAppSaleUserService
import com.ctrip.pioneer.common.app.widget.CPClearAppCompatEditText
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.ApiResponseRet

import ctrip.business.base.logical.SenderCallBack
import ctrip.business.base.logical.SenderTask
import ctrip.business.login.cachebean.VerifyCodeCacheBean
import ctrip.business.login.sender.LoginService
import ctrip.business.login.util.LoginUtil

/**
 * Also serves as the listener of the bank-city dialog, so the dialog reports the picked area
 * through valueChanged.
 */
class PersonalInfoModifyActivity : BaseActivityKt<PersonalInfoModifyViewModel>(), CAAreaViewDialog.ValueChangedListener {

    companion object {
        /**
         * addBankInfo travels under EXTRA_KEY and is read back in onCreate as fromAddBankInfo.
         */
        fun openPersonalInfoModifyActivity(activity: Activity, addBankInfo: Boolean = false) {
            val intent = Intent(activity, PersonalInfoModifyActivity::class.java)
            intent.putExtra(EXTRA_KEY, addBankInfo)
            activity.startActivity(intent)
        }
    }

    /**
     * Passed to SelectorActivity.open and matched in onActivityResult, so both places must use
     * this same value.
     */
    private var selectBankRequestCode = 0

    /**
     * Kept so valueChanged can read the dialog's area data and onDestroy can dismiss a dialog that
     * is still open.
     */
    private var bankAddsDialog: CAAreaViewDialog? = null

    /**
     * Each code row has its own countdown, so sending a code for one number does not lock the
     * button of the other.
     */
    private val timeCount = TimeCount(VERIFY_CODE_DELAY)
    private val accountTimeCount = TimeCount(VERIFY_CODE_DELAY)
    /**
     * True when the AccountanterPhone text equals the own MobilePhone; set only by the watcher on
     * that field.
     */
    var isMobileEqual = false
    /**
     * True only while AccountanterPhone is a valid cellphone that differs from MobilePhone; gates
     * the second code check on submit.
     */
    private var isNeedAccountCheck = false
    /**
     * When true, a successful save also clears the need-bank-info flag in UserPreference.
     */
    var fromAddBankInfo = false

    /**
     * 首次验证没通过 标识
     */
    var firstVerifyState = 0
    /**
     * Set when a code check (or the save it starts) has answered; loadSubmitService polls it to
     * know the first check is done.
     */
    var isFirstVerifyFin  = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an own mobile number no code can be sent or checked, so the screen closes at
        // once.
        if(data?.myInfoEntity?.MobilePhone.isNullOrBlank()){
            finish()
        }else{
            setContentView(R.layout.activity_personal_info_modify)
            setRightButton(getString(R.string.done))
                // A missing extra reads as false, so callers that skip the flag get the plain edit
                // screen.
                fromAddBankInfo = extras.getBoolean(EXTRA_KEY)
                if(fromAddBankInfo)   title = getString(R.string.personalInfo_titleAddBankInfo)
            // initViews must run before initForCache, so the watchers are already registered when
            // the fields get their starting values.
            initViews()
            initForCache()
        }
    }

    override fun initViewModel() {
        data = PersonalInfoModifyViewModel()
    }

    /**
     * The right button is the only path to saving.
     */
    override fun onRightButtonClick() {
        loadSubmitService()
    }

    private fun initForCache(){
        // A city picked earlier in cityInfo wins over the stored one; with no pick, the stored Cid
        // and name are kept.
        data?.request?.AccountBankCity = data?.cityInfo?.second?.Cid ?:data?.myInfoEntity?.AccountBankCity
        data?.request?.AccountBankCityName = data?.cityInfo?.second?.Name ?:data?.myInfoEntity?.AccountBankCityName
        data?.request?.AccountBank=data?.myInfoEntity?.AccountBank
        data?.request?.AccountName=data?.myInfoEntity?.AccountName
        data?.request?.AccountCardNo=data?.myInfoEntity?.AccountCardNo
        data?.request?.AliPayNo=data?.myInfoEntity?.AliPayNo
        data?.request?.IDCardNo=data?.myInfoEntity?.IDCardNo

        findViewById<TextView>(R.id.personalMMobileNum_tv)?.text = data?.myInfoEntity?.MobilePhone
        findViewById<TextView>(R.id.personalMBankAdds_tv)?.text = data?.myInfoEntity?.AccountBankCityName
        findViewById<TextView>(R.id.personalMBankName_tv)?.text = data?.myInfoEntity?.AccountBank


        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMCaptcha_edit),data?.verifyCode,false,true,true)
        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMBankCardNo_edit),data?.myInfoEntity?.AccountCardNo,false,true,true)
        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMBankAccountName_edit),data?.myInfoEntity?.AccountName,false,true,true)
        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMAlipay_edit),data?.myInfoEntity?.AliPayNo,false,true,true)
        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMIdCard_edit),data?.myInfoEntity?.IDCardNo,false,true,true)
        ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMAccountCaptcha_edit),data?.verifyCodeAccount,false,true,true)

        // A stored AccountanterPhone that is not a valid cellphone is replaced by the own
        // MobilePhone, so the field always starts with a usable number.
        if(!MatcherUtils.isCellphone(data?.myInfoEntity?.AccountanterPhone)){
            data?.request?.AccountanterPhone = data?.myInfoEntity?.MobilePhone
            ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit),data?.myInfoEntity?.MobilePhone,false,false,true)
        }else{
            data?.request?.AccountanterPhone = data?.myInfoEntity?.AccountanterPhone
            ViewUtils.setEditText(findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit),data?.myInfoEntity?.AccountanterPhone,false,false,true)
        }
        // Starts with no code checked, so the first submit verifies the own-phone code.
        firstVerifyState = 0
    }

    private fun initViews() {

        // Drives the own-phone send button: disabled while counting, re-enabled with resend text
        // when done.
        timeCount.timeCountInterface = object : TimeCount.TimeCountInterface {
            override fun onFinish() {
                findViewById<TextView>(R.id.personalMCaptcha_Tv)?.isEnabled = true
                findViewById<TextView>(R.id.personalMCaptcha_Tv)?.setText(R.string.login_captcha_resend)
            }
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.personalMCaptcha_Tv)?.isEnabled = false
                // Whole seconds left, rounded down: 45999 ms shows as 45.
                findViewById<TextView>(R.id.personalMCaptcha_Tv)?.text = getString(R.string.login_captcha_countdown, (millisUntilFinished / 1000).toString())
            }
        }
        accountTimeCount.timeCountInterface = object : TimeCount.TimeCountInterface {
            override fun onFinish() {
                // The second code row can be hidden while this timer runs, for example after the
                // phone is changed back to the own number. The button is reset all the same, so it
                // can send again when the row is shown.
                findViewById<TextView>(R.id.personalMAccountCaptcha_Tv)?.isEnabled = true
                findViewById<TextView>(R.id.personalMAccountCaptcha_Tv)?.setText(R.string.login_captcha_resend)
            }
            override fun onTick(millisUntilFinished: Long) {
                // Ticks are only shown while the second code row is visible; a hidden row keeps
                // its button text unchanged.
                if (findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.personalMAccountCaptcha_Tv)?.isEnabled = false
                    findViewById<TextView>(R.id.personalMAccountCaptcha_Tv)?.text = getString(R.string.login_captcha_countdown, (millisUntilFinished / 1000).toString())
                }
            }
        }
        findViewById<CPClearAppCompatEditText>(R.id.personalMCaptcha_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                // A new code invalidates any earlier result, so the next submit checks the
                // own-phone code again.
                firstVerifyState = 0
                data?.verifyCode = s?.toString()
            }
        })
        findViewById<CPClearAppCompatEditText>(R.id.personalMAccountCaptcha_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                data?.verifyCodeAccount = s?.toString()
            }
        })
        findViewById<CPClearAppCompatEditText>(R.id.personalMBankCardNo_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                data?.request?.AccountCardNo =s?.toString()
            }
        })

        findViewById<CPClearAppCompatEditText>(R.id.personalMBankAccountName_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                data?.request?.AccountName = s?.toString()
            }
        })

        findViewById<CPClearAppCompatEditText>(R.id.personalMAlipay_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                data?.request?.AliPayNo = s?.toString()
            }
        })

        findViewById<CPClearAppCompatEditText>(R.id.personalMIdCard_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                data?.request?.IDCardNo = s?.toString()
            }
        })
        findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit)?.addTextChangedListener(object : TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                val accountMobile = s?.toString()
                data?.request?.AccountanterPhone = accountMobile
                // Kotlin's nullable equals: a null text against a null MobilePhone also counts as
                // equal.
                isMobileEqual = accountMobile.equals(data?.myInfoEntity?.MobilePhone)
                // Valid and different shows the second code row; valid and equal hides it, since
                // the own-phone code already covers that number.
                if (MatcherUtils.isCellphone(accountMobile)) {
                    if (!isMobileEqual) {
                        findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility = View.VISIBLE
                        isNeedAccountCheck = true
                    } else {
                        findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility = View.GONE
                        isNeedAccountCheck = false
                    }
                }else{
                    // An invalid number never needs a second check; the row is hidden until a
                    // valid, different number is typed.
                    isNeedAccountCheck = false
                    if (findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility == View.VISIBLE) {
                        findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility = View.GONE
                    }
                }
            }
        })
        findViewById<TextView>(R.id.personalMCaptcha_Tv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The code is sent to the number shown in the read-only mobile field, which
                // initForCache filled from MobilePhone.
                sendGetVerifyCode(findViewById<TextView>(R.id.personalMMobileNum_tv)?.text?.toString(), timeCount)
            }

        })
        findViewById<TextView>(R.id.personalMAccountCaptcha_Tv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends to whatever AccountanterPhone text is current, even if the row would be
                // hidden.
                var sendMobileNumber  = findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit)?.text?.toString()

                sendGetVerifyCode(sendMobileNumber, accountTimeCount)
            }

        })
        findViewById<LinearLayout>(R.id.personalMBankName_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The result comes back in onActivityResult under selectBankRequestCode.
                SelectorActivity.open(activity, -1, SelectorActivity.REQUEST_CODE_BANK, selectBankRequestCode)
            }

        })
        findViewById<LinearLayout>(R.id.personalMBankAdds_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog opens preset to the province and city names from the last pick, if
                // any.
                bankAddsDialog = CAAreaViewDialog.show(activity, data?.cityInfo?.first?.Name, data?.cityInfo?.second?.Name, null, 2, this@PersonalInfoModifyActivity)
                bankAddsDialog?.setCanceledOnTouchOutside(false)
            }

        })
    }

    /**
     * Shows the picked city, then looks up its id through the dialog's area data so the request
     * gets both name and Cid.
     */
    override fun valueChanged(province: String?, city: String?, location: String?) {
        findViewById<TextView>(R.id.personalMBankAdds_tv)?.text = city
        if (data != null) {
            var dialog = bankAddsDialog
            var view = dialog?.areaView
            var country = view?.country
            // If the dialog or its area data is gone, cityInfo becomes null and both request city
            // values below become null.
            data?.cityInfo = if (dialog != null && view != null && country != null) {
                country.getCityInfos(province, city)
            } else {
                null
            }
        }
        data?.request?.AccountBankCityName = data?.cityInfo?.second?.Name
        data?.request?.AccountBankCity = data?.cityInfo?.second?.Cid
    }

    private fun sendGetVerifyCode(sendMobileNumber: String?, timeCount: TimeCount?) {
        showLoadingDialog()
        // The same shared cache bean is read in both callbacks for the result code and server
        // message.
        var cacheBean: VerifyCodeCacheBean = VerifyCodeCacheBean.getInstance()
        LoginService.getInstance().sendGetVerifyCode(sendMobileNumber, VERIFY_CODE_APP_ID, cacheBean, object : SenderCallBack {
            override fun senderSuccess(task: SenderTask?, index: Int): Boolean {
                dismissLoadingDialog()
                // A transport success can still carry a server failure; only result 0 starts the
                // countdown.
                if (cacheBean.result == 0) {
                    timeCount?.start()
                    toast(this@PersonalInfoModifyActivity, getString(R.string.login_sms_success, sendMobileNumber))
                } else {
                    // Server-side failures reuse the failure path so the user sees the server
                    // message.
                    senderFail(null, 0)
                }
                return false
            }

            override fun senderFail(task: SenderTask?, index: Int): Boolean {
                dismissLoadingDialog()
                // The server message wins; otherwise the text depends on whether the network is
                // up.
                var message = cacheBean.resultMessage
                if (message == null) {
                    message = if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                        getString(R.string.network_error)
                    } else {
                        getString(R.string.login_sms_error)
                    }
                }
                toast(this@PersonalInfoModifyActivity, message)
                return false
            }
        })
    }

    private fun loadSubmitService() {
        // Checks run in a fixed order and stop at the first problem, so only one toast is shown
        // per press.
        if (data?.verifyCode.isNullOrBlank()) {
            toast(this, getString(R.string.tip_empty_arg, getString(R.string.login_captcha)))
        }else if (findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit).text.toString().isNullOrBlank() || !LoginUtil.isMobileNumber(findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit).text.toString())) {
            toast(this, getString(R.string.account_mobile_error))
        }  else if ((data?.verifyCodeAccount.isNullOrBlank()) && findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility == View.VISIBLE && !isMobileEqual) {
            toast(this, getString(R.string.tip_empty_arg, getString(R.string.login_captcha)))
        } else if (data?.request?.AccountName?.isBlank() ?: true) {
            toast(this, getString(R.string.tip_empty_arg, getString(R.string.personalInfo_bankCard_AccountName)))
        }  else {
            showLoadingDialog()
            // Cleared before the check so the loop below waits for this run's answer, not an
            // earlier one.
            isFirstVerifyFin = false
            // State 2 means the own-phone code already passed for a different AccountanterPhone,
            // so only the second code is checked. State 1, after a failure, is reset to 0 so
            // verifyCode will run.
            if(firstVerifyState == 1 || firstVerifyState == 0) {
                firstVerifyState = 0
                verifyCode(findViewById<TextView>(R.id.personalMMobileNum_tv)?.text?.toString(), data?.verifyCode,1)
                // Polls every 100 ms until a callback of the first check sets isFirstVerifyFin.
                while (!isFirstVerifyFin) {
                    Thread.sleep(100)
                }
            }
            // Runs after the first check has answered. With firstVerifyState at 1 the first code
            // failed, and verifyCode then returns without checking.
            if (findViewById<LinearLayout>(R.id.personalMAccountCaptcha_layout).visibility == View.VISIBLE && isNeedAccountCheck) {
                verifyCode(findViewById<CPClearAppCompatEditText>(R.id.personalMAccountMobileNum_edit)?.text?.toString(), data?.verifyCodeAccount,2)
            }
        }
    }

    private fun verifyCode(sendMobileNumber: String?, verifyCode: String?, turnNumber : Int?){
        // State 1 marks a failed own-phone check; no code is checked until a new submit or a new
        // code resets it.
        if(firstVerifyState != 1) {
            var cacheBean: VerifyCodeCacheBean = VerifyCodeCacheBean.getInstance()
            LoginService.getInstance().sendCheckVerifyCode(sendMobileNumber, verifyCode, VERIFY_CODE_APP_ID, cacheBean, object : SenderCallBack {
                override fun senderSuccess(task: SenderTask?, index: Int): Boolean {
                    if (cacheBean.result == 0) {
                        /**
                         * 其他人手机号码且首次
                         */
                        if (!isMobileEqual && turnNumber == 1) {
                            // Own code passed but another number still needs its own code, so the
                            // save waits for the turn-2 check.
                            firstVerifyState = 2
                            isFirstVerifyFin = true
                        } else {
                            // Reached when the numbers are equal or on turn 2, so one successful
                            // check per submit leads to the save.
                            sendUpdateAddPartTimeAppSaleUserService(applicationContext, data?.request, object : ApiCallbackSimple<ApiResponseRet>() {
                                override fun success(tag: String?, rsp: ApiResponseRet?) {
                                    // The bank-info reminder is cleared only when the screen was
                                    // opened for adding bank info.
                                    if(fromAddBankInfo) UserPreference.setNeedBankInfo(false)
                                    firstVerifyState = 0
                                    finish()
                                }

                                override fun failure(tag: String?, e: ApiException?): Boolean {
                                    return false
                                }

                                // Runs whether the save worked or not, so the loading dialog
                                // started in loadSubmitService is closed here.
                                override fun onCompleted(tag: String?) {
                                    super.onCompleted(tag)
                                    if (mLoadingDialog != null) {
                                        isFirstVerifyFin = true
                                        dismissLoadingDialog()
                                    }
                                }
                            })
                            // Set right after the request is sent, without waiting for its answer.
                            isFirstVerifyFin = true
                        }

                    } else {
                        // A rejected code goes through the same path as a transport failure.
                        senderFail(null, 0)
                        isFirstVerifyFin = true
                    }
                    return false
                }

                override fun senderFail(task: SenderTask?, index: Int): Boolean {
                    // A first toast names which row failed; the server or network message follows.
                    if (turnNumber == 1) toast(this@PersonalInfoModifyActivity, "第一栏手机号校验失败--请重试")
                    else if (turnNumber == 2) toast(this@PersonalInfoModifyActivity, "第二栏结算人手机号校验失败--请重试")
                    if (mLoadingDialog != null) {
                        dismissLoadingDialog()
                    }
                    var message = cacheBean.resultMessage
                    if (message == null) {
                        message = if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                            getString(R.string.network_error)
                        } else {
                            getString(R.string.login_sms_error)
                        }
                    }
                    toast(this@PersonalInfoModifyActivity, message)
                    // Only a turn-1 failure is recorded; a failed turn 2 leaves the state at 2, so
                    // the next submit checks only the second code. Example: MobilePhone A and
                    // AccountanterPhone B, A passes and B fails: the next submit skips A and
                    // checks B.
                    if (turnNumber == 1) firstVerifyState = 1
                    // Always set so the wait in loadSubmitService ends even on failure.
                    isFirstVerifyFin = true
                    return false
                }
            })
        }
    }
    /**
     * 接收 SelectorActivity 传递回来的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                // selectBankRequestCode is 0, so any OK result with request code 0 is taken as a
                // bank choice.
                selectBankRequestCode -> {
                    // The parameter named data shadows the activity's own data, hence this.data in
                    // the next lines.
                    var bankName = data?.getStringExtra(SelectorActivity.KEY_RESULT_DATA)
                    //把获取的银行名称set到request.AccountBank里
                    this.data?.request?.AccountBank = bankName
                    findViewById<TextView>(R.id.personalMBankName_tv)?.text = this.data?.request?.AccountBank
                }
            }
        }
    }

    /**
     * Closes the dialog and stops both countdowns, whose callbacks look up views of this activity,
     * before it is destroyed.
     */
    override fun onDestroy(){
        bankAddsDialog?.dismiss()
        timeCount.cancel()
        accountTimeCount.cancel()
        super.onDestroy()
    }
}
