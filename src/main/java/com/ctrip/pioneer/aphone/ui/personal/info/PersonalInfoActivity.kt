/*
 * Shows the signed-in user's profile as a list of label rows and opens the modify screen from the
 * title bar's right button. The displayed data lives in infoData, which is restored from the
 * saved-instance Bundle on recreation and refreshed from the server on every onResume. A
 * successful fetch replaces infoData, caches the response through UserPreference (where
 * PersonalInfoModifyViewModel reads it) and redraws. showDetails is the single place that turns
 * infoData into view state, so it must run after setContentView and again after each update.
 */
package com.ctrip.pioneer.aphone.ui.personal.info

import android.os.Bundle
import android.support.v7.widget.LinearLayoutCompat
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.android.common.utils.StringUtils
import com.android.common.utils.ViewUtils
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.EXTRA_DATA
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetMyInfoService
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.MyInfoEntity
import com.ctrip.pioneer.common.model.response.MyInfoResponse

class PersonalInfoActivity : BaseActivityKtFinal() {
    /**
     * Null until a saved Bundle or a successful fetch supplies it; while null, showDetails hides
     * the whole content block.
     */
    private var infoData: MyInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The safe cast leaves infoData null if the Bundle holds something other than a
            // MyInfoEntity, so the screen starts hidden rather than crashing.
            infoData = savedInstanceState.getSerializable(EXTRA_DATA) as? MyInfoEntity
        }
        setContentView(R.layout.activity_personal_info)
        setRightButton(getString(R.string.personalInfo_titleModify))
        // rightButton is nullable, so this is skipped when the base class has not created one.
        rightButton?.gravity = Gravity.CENTER
        // Draws the restored data at once, or hides the content, until the fetch started in
        // onResume returns.
        showDetails()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning from the modify screen, so edits made there
        // show up here.
        sendGetMyInfoService(this, object : ApiCallbackSimple<MyInfoResponse>() {
            override fun success(tag: String?, rsp: MyInfoResponse?) {
                // A reply that arrives after the activity has begun finishing is dropped, so
                // nothing is written to the cache or the views.
                if (!this@PersonalInfoActivity.isFinishing) {
                    this@PersonalInfoActivity.infoData = MyInfoEntity(rsp)
                    // Each successful fetch overwrites the cached profile that
                    // PersonalInfoModifyViewModel takes its starting values from.
                    UserPreference.saveMyInfo(rsp)
                    showDetails()
                }
            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                // Returns false for every failure; infoData and the cache stay unchanged.
                return false
            }
        })
    }

    override fun onRightButtonClick() {
        PersonalInfoModifyActivity.openPersonalInfoModifyActivity(activity)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Nothing is stored when infoData is null, and onCreate then leaves the field null on
        // recreation.
        infoData?.apply {
            outState?.putSerializable(EXTRA_DATA, this)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Each pair of calls writes one field into its TextView and shows that field's row only when
     * the value is not null or whitespace. A blank field hides only its own row, not the block.
     */
    private fun showDetails() {
        infoData?.apply {
            ViewUtils.setText(findViewById<TextView>(R.id.name_tv), SaleName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.name_layout), !StringUtils.isNullOrWhiteSpace(SaleName))

            ViewUtils.setText(findViewById<TextView>(R.id.mobileNum_tv), MobilePhone, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.mobileNum_layout), !StringUtils.isNullOrWhiteSpace(MobilePhone))

            ViewUtils.setText(findViewById<TextView>(R.id.aidApp_tv), AID, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.aidApp_layout), !StringUtils.isNullOrWhiteSpace(AID))

            ViewUtils.setText(findViewById<TextView>(R.id.sidApp_tv), SID, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.sidApp_layout), !StringUtils.isNullOrWhiteSpace(SID))

            ViewUtils.setText(findViewById<TextView>(R.id.aidWeChat_tv), WechatAID, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.aidWeChat_layout), !StringUtils.isNullOrWhiteSpace(WechatAID))

            ViewUtils.setText(findViewById<TextView>(R.id.sidWeChat_tv), WechatSID, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.sidWeChat_layout), !StringUtils.isNullOrWhiteSpace(WechatSID))

            // Joins the two contract type names with a space. A null second name becomes empty, so
            // "A" and null give "A ". Only ContractTypeName decides visibility, so a blank first
            // name hides the row even when ContractType2Name is set.
            ViewUtils.setText(findViewById<TextView>(R.id.contractType_tv), "${ContractTypeName} ${ContractType2Name ?: ""}", true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.contractType_layout), !StringUtils.isNullOrWhiteSpace(ContractTypeName))

            ViewUtils.setText(findViewById<TextView>(R.id.registerDate_tv), RegisterDate, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.registerDate_layout), !StringUtils.isNullOrWhiteSpace(RegisterDate))

            ViewUtils.setText(findViewById<TextView>(R.id.city_tv), CityName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.city_layout), !StringUtils.isNullOrWhiteSpace(CityName))

            ViewUtils.setText(findViewById<TextView>(R.id.team_tv), GroupName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.team_layout), !StringUtils.isNullOrWhiteSpace(GroupName))

            ViewUtils.setText(findViewById<TextView>(R.id.partTimeCompany_tv), CompanyName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.partTimeCompany_layout), !StringUtils.isNullOrWhiteSpace(CompanyName))

            ViewUtils.setText(findViewById<TextView>(R.id.bankAccountName_tv), AccountName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.bankAccountName_layout), !StringUtils.isNullOrWhiteSpace(AccountName))

            ViewUtils.setText(findViewById<TextView>(R.id.bankCardNo_tv), AccountCardNo, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.bankCardNo_layout), !StringUtils.isNullOrWhiteSpace(AccountCardNo))

            ViewUtils.setText(findViewById<TextView>(R.id.bankName_tv), AccountBank, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.bankName_layout), !StringUtils.isNullOrWhiteSpace(AccountBank))

            ViewUtils.setText(findViewById<TextView>(R.id.bankAdds_tv), AccountBankCityName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.bankAdds_layout), !StringUtils.isNullOrWhiteSpace(AccountBankCityName))

            ViewUtils.setText(findViewById<TextView>(R.id.alipay_tv), AliPayNo, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.alipay_layout), !StringUtils.isNullOrWhiteSpace(AliPayNo))

            ViewUtils.setText(findViewById<TextView>(R.id.hotelName_tv), HotelName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.hotelName_layout), !StringUtils.isNullOrWhiteSpace(HotelName))

            ViewUtils.setText(findViewById<TextView>(R.id.RoleName_tv), RoleName, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.RoleName_layout), !StringUtils.isNullOrWhiteSpace(RoleName))

            ViewUtils.setText(findViewById<TextView>(R.id.IdCard_tv), IDCardNo, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.IdCard_layout), !StringUtils.isNullOrWhiteSpace(IDCardNo))

            ViewUtils.setVisibility(findViewById<LinearLayoutCompat>(R.id.personalInfoContent_layout), true)
            ViewUtils.setText(findViewById<TextView>(R.id.accountMobNum_tv), AccountanterPhone, true, true)
            ViewUtils.setVisibility(findViewById<LinearLayout>(R.id.accountMobNum_layout), !StringUtils.isNullOrWhiteSpace(AccountanterPhone))
        } ?: run {
            ViewUtils.setVisibility(findViewById<LinearLayoutCompat>(R.id.personalInfoContent_layout), false)
        }
    }
}
