/*
 * Drives a form for adding a part-time sales member, from input through phone verification,
 * optional account registration and final submission. The view model in `data` holds the form
 * values, the contract type lists and the chosen indexes; the views and the dialog callbacks write
 * into it. Contract types are loaded once on creation and loaded again for a hotel once one is
 * picked, which can lock the contract choice. Submitting validates the form, then checks the SMS
 * code; an unregistered number is registered before the member request is sent, and success closes
 * the screen.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.common.app.extensions.toast
import com.android.common.dialog.actionsheet.ActionSheetChooseDialog
import com.android.common.lang.TimeCount
import com.android.common.utils.ActivityStackManagerUtils
import com.android.common.utils.NetworkUtils
import com.android.common.utils.ViewUtils
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.EXTRA_DATA
import com.ctrip.pioneer.common.VERIFY_CODE_APP_ID
import com.ctrip.pioneer.common.VERIFY_CODE_DELAY
import com.ctrip.pioneer.common.app.BaseActivityKt
import com.ctrip.pioneer.common.app.dialog.MyAlertDialog
import com.ctrip.pioneer.common.app.sender.ApiCallback
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendAddPartTimeAppSaleUserService
import com.ctrip.pioneer.common.app.sender.sendGetAppcontracttypeService
import com.ctrip.pioneer.common.app.widget.CPClearAppCompatEditText
import com.ctrip.pioneer.common.model.ApiResponseRet
import com.ctrip.pioneer.common.model.entity.ContractType2Item
import com.ctrip.pioneer.common.model.entity.ContractTypeItem
import com.ctrip.pioneer.common.model.entity.HotelNameEntity
import com.ctrip.pioneer.common.model.request.AddParttimeAppSaleUserRequest
import com.ctrip.pioneer.common.model.response.GetAppcontracttypeResponse
import ctrip.business.base.logical.SenderCallBack
import ctrip.business.base.logical.SenderTask
import ctrip.business.login.sender.LoginService
import ctrip.business.login.sender.RegisterByMobileAuthTokenResponse
import ctrip.business.login.cachebean.VerifyCodeCacheBean
import ctrip.business.login.util.LoginUtil
import java.util.UUID

/**
 * The view model is created in initViewModel, and everything that reads `data` assumes that has
 * happened before onCreate runs.
 */
class MemberAddActivity : BaseActivityKt<MemberAddViewModel>() {

    private var partRoleTypeDialog: ActionSheetChooseDialog? = null
    private var contractTypeDialog: ActionSheetChooseDialog? = null
    /**
     * The contract dialog is built lazily in loadData from the first non-empty type list, so the
     * contract row's click does nothing until that response arrives.
     */
    private var newContractTypeDialog: ContractChooseDialog? = null
    /**
     * Counts down the resend delay for the SMS code, and its callbacks drive the state of the
     * resend button.
     */
    private val timeCount = TimeCount(VERIFY_CODE_DELAY)

    /**
     * Tags the hotel picker launch so that onActivityResult only handles results from that screen.
     */
    private val REQUEST_CODE: Int = 168

    override fun initViewModel() {
        data = MemberAddViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_add)
        setRightButton(getString(R.string.done))

        // Views are filled from the view model before any listener is attached, so restored values
        // show up without firing click handlers.
        initViews()
        loadData()

        findViewById<TextView>(R.id.verifyCode_tv)?.setOnClickListener {
            sendGetVerifyCode()
        }
        findViewById<LinearLayout>(R.id.partRoleType_layout)?.setOnClickListener {
            partRoleTypeChooseDialog()
        }
        //合同类型
        findViewById<LinearLayout>(R.id.contractType_layout)?.setOnClickListener {
            newContractTypeDialog?.show()
        }
        findViewById<LinearLayout>(R.id.hotelName_layout)?.setOnClickListener {
            startActivityForResult(Intent(activity, MemberAddChooseHotelActivity::class.java), REQUEST_CODE)
        }
        // Each tick disables the resend button and shows the whole seconds left, for example
        // 59,400 ms gives "59". Finishing enables the button again with the resend label.
        timeCount.timeCountInterface = object : TimeCount.TimeCountInterface {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.verifyCode_tv)?.isEnabled = false
                findViewById<TextView>(R.id.verifyCode_tv)?.text = getString(R.string.login_captcha_countdown,
                        (millisUntilFinished / 1000).toString())
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.verifyCode_tv)?.isEnabled = true
                findViewById<TextView>(R.id.verifyCode_tv)?.setText(R.string.login_captcha_resend)
            }
        }
    }

    //填充示例合同类型数据
    fun mockData() {
        // Builds two level-1 types (values 1 and 2), each with two sub-types (values 1 and 2). It
        // replaces the level-1 list and keys the map by the level-1 value, the same shape that
        // updateContractData produces.
        var level1Item1 = ContractTypeItem()
        level1Item1.type2List = ArrayList()
        level1Item1.name = "一级类型A"
        level1Item1.value = 1
        var level2Item1 = ContractType2Item()
        level2Item1.name = "二级类型A-A"
        level2Item1.value = 1
        var level2Item2 = ContractType2Item()
        level2Item2.name = "二级类型A-B"
        level2Item2.value = 2
        level1Item1.type2List.add(level2Item1)
        level1Item1.type2List.add(level2Item2)

        var level1Item2 = ContractTypeItem()
        level1Item2.type2List = ArrayList()
        level1Item2.name = "一级类型B"
        level1Item2.value = 2
        var level2Item3 = ContractType2Item()
        level2Item3.name = "二级类型B-A"
        level2Item3.value = 1
        var level2Item4 = ContractType2Item()
        level2Item4.name = "二级类型B-B"
        level2Item4.value = 2
        level1Item2.type2List.add(level2Item3)
        level1Item2.type2List.add(level2Item4)

        data?.contractType1List?.clear()
        data?.contractType1List?.add(level1Item1)
        data?.contractType1List?.add(level1Item2)

        data?.contractMap?.put(level1Item1.value, level1Item1.type2List)
        data?.contractMap?.put(level1Item2.value, level1Item2.type2List)
    }

    /**
     * Asks for contract types with no hotel id. A non-null response refreshes the lists and the
     * default label, and the choose dialog is created only on the first response that has types.
     */
    fun loadData() {
        sendGetAppcontracttypeService(applicationContext,null, object : ApiCallback<GetAppcontracttypeResponse> {
            override fun onCompleted(tag: String?) {

            }

            override fun success(tag: String?, rsp: GetAppcontracttypeResponse?) {
                if(rsp != null) {
                    updateContractData(rsp)
                    val contractType1List = data?.contractType1List
                    if (newContractTypeDialog == null && contractType1List != null && !contractType1List.isEmpty()) {
                        newContractTypeDialog = ContractChooseDialog(activity, false, "",
                                data!!.contractType1List, data!!.contractMap, -1)
                        // Restores the sub-type index saved earlier, so that reopening the dialog
                        // highlights the previous choice.
                        newContractTypeDialog!!.setLevel2CheckedPosition(data?.contractType2Idx!!)

                        // A pick stores the sub-type index, the sub-type value and the level-1
                        // value, then shows both names separated by a space.
                        newContractTypeDialog?.setOnClickItem { idx, level2Item, level1Item, level1Value ->
                            data?.contractType2Idx = idx
                            data?.contractType2Value = level2Item.value
                            data?.contractTypeValue = level1Value

                            var contractType = findViewById<TextView>(R.id.contractType_tv)
                            contractType!!.text = level1Item.name + " " + level2Item.name
                        }
                    }
                }
            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                return false
            }

        })
    }

    /**
     * Clears and rebuilds the level-1 list and the map from level-1 value to its sub-type list.
     * When types exist, it preselects the first level-1 type and the first of its sub-types as the
     * default.
     */
    fun updateContractData(rsp: GetAppcontracttypeResponse) {
        data?.contractType1List?.clear()
        data?.contractType2List?.clear()
        data?.contractMap?.clear()

        data?.contractType1List?.addAll(rsp.lxContractTypeItemList)

        // With a duplicate level-1 value, the later item's sub-types overwrite the earlier entry
        // in the map.
        for(item in data?.contractType1List!!) {
            data?.contractMap?.put(item.value, item.type2List)
        }

        // With no types, or a first type without sub-types, no default is shown.
        val first = data?.contractType1List?.firstOrNull() ?: return
        if (data?.contractMap?.get(first.value).isNullOrEmpty()) return
        var contractType = findViewById<TextView>(R.id.contractType_tv)
        // Takes the name of the first type and its first sub-type, for example type "A" with first
        // sub-type "A-1" shows "A A-1". The guards above make sure both exist.
        contractType!!.text = data?.contractType1List!![0].name + " " + data?.contractMap!![data?.contractType1List!![0].value]!![0].name
        data?.contractType2Value = data?.contractMap!![data?.contractType1List!![0].value]!![0].value
        data?.contractTypeValue = data?.contractType1List!![0].value
    }

    /**
     * Pushes the stored name, phone, code, hotel name and role into their views, so that the
     * values saved by onSaveInstanceState appear again.
     */
    private fun initViews() {
        //业务员姓名
        var userName_edit = findViewById<CPClearAppCompatEditText>(R.id.userName_edit)
        ViewUtils.setEditText(userName_edit, data?.req?.SaleName, false, true, true)
        //手机号码
        var mobileNum_edit = findViewById<CPClearAppCompatEditText>(R.id.mobileNum_edit)
        ViewUtils.setEditText(mobileNum_edit, data?.req?.MobilePhone, false, true, true)
        //验证码
        var verifyCode_edit = findViewById<CPClearAppCompatEditText>(R.id.verifyCode_edit)
        ViewUtils.setEditText(verifyCode_edit, data?.verifyCode, false, true, true)
        //选择酒店
        var hotelName_tv = findViewById<TextView>(R.id.hotelName_tv)
        ViewUtils.setText(hotelName_tv, data?.req?.HotelName, false, true)
        //兼职业务员角色
        var partRoleType = findViewById<TextView>(R.id.partRoleType_tv)
        ViewUtils.setText(partRoleType, data?.partRoleType, false, true)
    }

    /**
     * Runs checkForm without error display only to copy the current inputs into the view model
     * before state is saved. Because each check starts with errorShow, no toast appears and
     * checkMobileValid is never called.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        checkForm(false)
        super.onSaveInstanceState(outState)
    }

    /**
     * The code check, and the register and submit steps after it, start only when every form check
     * passes.
     */
    override fun onRightButtonClick() {
        if (checkForm()) {
            sendCheckVerifyCode()
        }
    }

    /**
     * Copies the hotel, the contract values, the role and the trimmed text fields into the
     * request, then checks them in a fixed order: hotel, contract label, name, role, phone
     * presence, phone format, code. The first failure shows one toast and returns false.
     */
    private fun checkForm(errorShow: Boolean = true): Boolean {
        data?.request?.HotelID = data?.hotel?.HotelID
        data?.request?.HotelName = data?.hotel?.decodeHotelName()
        data?.request?.ContractType = data?.contract1TypeValue
        data?.request?.ContractType2 = data?.contract2TypeValue
        data?.request?.PartRoleType = data?.partRoleTypeValue
        data?.verifyCode = findViewById<CPClearAppCompatEditText>(R.id.verifyCode_edit)?.text?.toString()?.trim()
        data?.request?.SaleName = findViewById<CPClearAppCompatEditText>(R.id.userName_edit)?.text?.toString()?.trim()
        data?.request?.MobilePhone = findViewById<CPClearAppCompatEditText>(R.id.mobileNum_edit)?.text?.toString()?.trim()

        if (errorShow && data?.req?.HotelName.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_arg, getString(R.string.memberManage_chooseHotelNameEmpty)))
            return false
        }
        // The contract and role checks read the visible labels rather than stored values, so a
        // default label filled by updateContractData counts as a choice.
        if (errorShow && findViewById<TextView>(R.id.contractType_tv)?.text.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_choose_arg, getString(R.string.memberManage_addSigningPolicy)))
            return false
        }
        if (errorShow && data?.req?.SaleName.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_arg, getString(R.string.memberManage_addUserName)))
            return false
        }
        if (errorShow && findViewById<TextView>(R.id.partRoleType_tv)?.text.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_choose_arg, getString(R.string.memberManage_addUserRole)))
            return false
        }
        if (errorShow && data?.req?.MobilePhone.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_arg, getString(R.string.memberManage_addMobileNum)))
            return false
        }
        // checkMobileValid shows its own toast, so no message is added here.
        if (errorShow && !checkMobileValid()) {
            return false
        }
        if (errorShow && data?.verifyCode.isNullOrBlank()) {
            toast(this@MemberAddActivity, getString(R.string.tip_empty_arg, getString(R.string.login_captcha)))
            return false
        }
        return true
    }

    /**
     * Dismisses any open sheet, builds the sheet only once from a non-empty role list, then shows
     * it. With an empty list and no sheet yet, the click does nothing.
     */
    private fun partRoleTypeChooseDialog() {
        partRoleTypeDialog?.dismiss()
        val partRoleTypeList = data?.partRoleTypeList
        if (partRoleTypeDialog == null && partRoleTypeList != null && !partRoleTypeList.isEmpty()) {
            partRoleTypeDialog = ActionSheetChooseDialog(this, false, "", partRoleTypeList.toList())
            partRoleTypeDialog?.setCheckedPosition(data!!.partRoleTypeIdx)

            // Saves the chosen position for the next opening and shows the chosen text in the role
            // field.
            partRoleTypeDialog?.setOnClickItem { position, value ->
                data!!.partRoleTypeIdx = position
                findViewById<TextView>(R.id.partRoleType_tv)?.setText(value)
            }
        }
        partRoleTypeDialog?.show()
    }

    /**
     * Validates the phone before anything is sent, so an invalid number neither shows the loading
     * dialog nor starts the countdown.
     */
    private fun sendGetVerifyCode() {
        if (!checkMobileValid()) {
            return
        }
        data?.request?.MobilePhone = findViewById<CPClearAppCompatEditText>(R.id.mobileNum_edit)?.text?.toString()?.trim()
        showLoadingDialog()

        // The shared cache bean receives the service outcome, and its result and message are read
        // in the callbacks below.
        val cacheBean = VerifyCodeCacheBean.getInstance()
        LoginService.getInstance().sendGetVerifyCode(data?.req?.MobilePhone, VERIFY_CODE_APP_ID, cacheBean, object : SenderCallBack {
            override fun senderSuccess(task: SenderTask?, uSequenceId: Int): Boolean {
                dismissLoadingDialog()
                // A result of 0 counts as sent and starts the resend countdown. Any other result
                // goes through the failure path with a null task, so the same message logic
                // applies.
                if (cacheBean.result == 0) {
                    timeCount.start()
                    toast(this@MemberAddActivity, getString(R.string.login_sms_success, data?.req?.MobilePhone))
                } else {
                    senderFail(null, 0)
                }
                return false
            }

            override fun senderFail(task: SenderTask?, uSequenceId: Int): Boolean {
                dismissLoadingDialog()
                // The server's message is preferred. Without one, the message depends on whether
                // the network is reachable.
                var errorMessage = cacheBean.resultMessage
                if (errorMessage == null) {
                    val isNetworkAvailable = NetworkUtils.isNetworkAvailable(applicationContext)
                    if (!isNetworkAvailable) {
                        // 没有网络
                        errorMessage = getString(R.string.network_error)
                    } else {
                        errorMessage = getString(R.string.login_sms_error)
                    }
                }
                toast(this@MemberAddActivity, errorMessage)
                return false
            }
        })
    }

    /**
     * The loading dialog stays open on success, because registration or submission continues the
     * same flow, and sendSubmit's completion closes it.
     */
    private fun sendCheckVerifyCode() {
        showLoadingDialog()
        val cacheBean = VerifyCodeCacheBean.getInstance()
        LoginService.getInstance().sendCheckVerifyCode(data?.req?.MobilePhone, data?.verifyCode, VERIFY_CODE_APP_ID, cacheBean, object : SenderCallBack {

            override fun senderSuccess(task: SenderTask?, uSequenceId: Int): Boolean {
                // A blank uID after a successful check means the number has no account, so it is
                // registered first. Otherwise the member is submitted directly.
                if (cacheBean != null && cacheBean.result == 0) {
                    if (cacheBean.uID.isNullOrBlank()) {//该手机号没注册
                        registerCTripMember(cacheBean)
                    } else {//已经注册
                        sendSubmit()
                    }
                } else {
                    senderFail(null, 0)
                }
                return false
            }

            override fun senderFail(task: SenderTask?, uSequenceId: Int): Boolean {
                dismissLoadingDialog()
                var errorMessage: String? = cacheBean.resultMessage
                if (errorMessage == null) {
                    val isNetworkAvailable = NetworkUtils.isNetworkAvailable(applicationContext)
                    if (!isNetworkAvailable) {
                        // 没有网络
                        errorMessage = getString(R.string.network_error)
                    } else {
                        errorMessage = getString(R.string.login_sms_error)
                    }
                }
                toast(this@MemberAddActivity, errorMessage)
                return false
            }

        })
    }

    /**
     * Registers the number with the token taken from the verified code, using a generated
     * password. The password is "P" followed by the 32 hex digits of a random UUID with its dashes
     * removed, 33 characters in all.
     */
    private fun registerCTripMember(cacheBean: VerifyCodeCacheBean) {
        showLoadingDialog()
        val password = "P" + UUID.randomUUID().toString().replace("-", "")
        LoginService.getInstance().sendRegisterByMobileAuthToken(cacheBean.token, password, object : SenderCallBack {
            // Records an earlier failure, so that a repeated failure callback returns true without
            // showing a second toast.
            var isFailed = false
            override fun senderSuccess(task: SenderTask?, uSequenceId: Int): Boolean {
                sendSubmit()
                return false
            }

            override fun senderFail(task: SenderTask?, uSequenceId: Int): Boolean {
                dismissLoadingDialog()
                if (isFailed) {
                    return true
                }
                isFailed = true
                var errorMsg: String? = null
                // Takes the response entry at the sequence id, if there is one. A typed register
                // response supplies returnMessage; otherwise the entry's generic error info is
                // used.
                val obj = task?.responseEntityArr?.getOrNull(uSequenceId)
                val registerRsp = obj?.responseBean as? RegisterByMobileAuthTokenResponse
                if (registerRsp != null) {
                    errorMsg = registerRsp.returnMessage
                } else if (obj != null) {
                    errorMsg = obj.getErrorInfo()
                }
                // 判断网络
                val isNetworkAvailable = NetworkUtils.isNetworkAvailable(applicationContext)
                // No network takes priority over any server message. With a network and a blank
                // message, the fixed text is shown.
                if (!isNetworkAvailable) {
                    // 没有网络
                    toast(this@MemberAddActivity, getString(R.string.network_error))
                } else {
                    // 网络不错, 但还是出错了 #_#
                    if (errorMsg.isNullOrBlank()) {
                        toast(this@MemberAddActivity, "注册失败")
                    } else {
                        toast(this@MemberAddActivity, errorMsg)
                    }
                }
                return false
            }
        })
    }

    private fun sendSubmit() {
        // Sends a new empty request when the view model has none, so the call is always made.
        val req = data?.req ?: AddParttimeAppSaleUserRequest()
        sendAddPartTimeAppSaleUserService(activity, req, object : ApiCallbackSimple<ApiResponseRet>() {

            override fun success(tag: String?, rsp: ApiResponseRet?) {
                // Success closes this screen through the shared activity stack.
                ActivityStackManagerUtils.getInstance().finishActivity(activity)
            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                return false
            }

            // Completion closes the loading dialog whatever the outcome, which ends the dialog
            // opened by the code check or the registration.
            override fun onCompleted(tag: String?) {
                super.onCompleted(tag)
                dismissLoadingDialog()
            }

        })
    }

    /**
     * Reads the phone field directly and shows one toast for a blank or malformed number. It
     * returns true only when LoginUtil accepts the trimmed text.
     */
    private fun checkMobileValid(): Boolean {
        val mobileNum = findViewById<CPClearAppCompatEditText>(R.id.mobileNum_edit)?.text?.toString()?.trim()
        var result: Boolean
        if (mobileNum.isNullOrBlank()) {
            // 手机号为空
            toast(this@MemberAddActivity, R.string.login_mobile_empty)
            result = false
        } else if (!LoginUtil.isMobileNumber(mobileNum)) {
            // 手机号不合法
            toast(this@MemberAddActivity, R.string.login_mobile_invalid)
            result = false
        } else {
            result = true
        }

        return result
    }

    /**
     * The Intent parameter shadows the field, so the view model is reached through this.data
     * below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            // A missing extra or a different type gives a null hotel, which is still stored and
            // clears the hotel name.
            val hotel = data?.getSerializableExtra(EXTRA_DATA) as? HotelNameEntity

            this.data?.hotel = hotel
            val name = this.data?.hotel?.getHotelNameSpanned()
            findViewById<TextView>(R.id.hotelName_tv)?.setText(name)

            //合同类型处理
            val hotelId = this.data?.hotel?.HotelID.toString()
            sendGetAppcontracttypeService(activity,hotelId, object : ApiCallback<GetAppcontracttypeResponse> {
                override fun onCompleted(tag: String?) {

                }

                override fun success(tag: String?, rsp: GetAppcontracttypeResponse?) {
                    // A contract type of 0 from the hotel lookup leaves the choice open: the row
                    // opens the choose dialog again and the lists are refreshed from this
                    // response.
                    if(rsp != null && rsp.getContractType() == 0) {
                        findViewById<LinearLayout>(R.id.contractType_layout)!!.setOnClickListener {
                            newContractTypeDialog?.show()
                        }
                        updateContractData(rsp)
                    } else {
                        // Otherwise the contract type is fixed by the hotel. The row only shows a
                        // tip dialog, and the label shows the names that match the returned
                        // values.
                        findViewById<LinearLayout>(R.id.contractType_layout)!!.setOnClickListener {
                            MyAlertDialog.show(activity,
                                    "",
                                    getString(R.string.memberManage_contractType_tips),
                                    getString(R.string.showboard_know),
                                    View.OnClickListener {  }, false)
                        }

                        // singleOrNull gives null when no item matches or more than one does, and
                        // the name then becomes empty.
                        val level1Item = rsp?.typeList?.filter {
                            it.value == rsp?.getContractType()
                        }?.singleOrNull()

                        // A sub-type of 0 or null means there is no second level, so only the
                        // level-1 name, followed by a space, is shown.
                        val level2Item = if((rsp?.getContractType2() ?: 0) == 0) null else {
                            level1Item?.type2List?.filter {
                                it.value == rsp?.getContractType2()
                            }?.singleOrNull()
                        }

                        var contractType = findViewById<TextView>(R.id.contractType_tv)
                        contractType!!.text = (level1Item?.name ?: "") + " " + (level2Item?.name ?: "")
                    }
                }

                override fun failure(tag: String?, e: ApiException?): Boolean {
                    return false
                }

            })
        }
    }

    /**
     * Cancels the countdown so that its callbacks stop touching views after the screen is gone,
     * and closes any open sheet first.
     */
    override fun onDestroy() {
        timeCount.cancel()

        partRoleTypeDialog?.dismiss()
        contractTypeDialog?.dismiss()
        newContractTypeDialog?.dismiss()
        super.onDestroy()
    }

}
