/*
 * Registration step where the user picks a member type for the mobile number passed in under
 * RegisterActivity.KEY_MOBILE. In onCreate, only the attractions view gets a click listener. A
 * click finishes the screen if the mobile is empty. Otherwise it calls
 * ApiClient.getRegisterStatusOfAppSaleUser with the mobile and the chosen type. When the response
 * is successful and IsEnableRegister is true, the incoming intent is forwarded to
 * CollectMemberInfoActivity with KEY_MEMBER_CATEGORY added. Any other response shows a toast with
 * the server's message or a fallback string.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.model.response.GetRegisterStatusOfAppSaleUserResponse;

/**
 * 选择会员类型界面
 */
public class ChoiceMemberActivity extends CustomActionBarActivity implements View.OnClickListener {

    /**
     * These short values serve as the server's account type and as the KEY_MEMBER_CATEGORY extra.
     * Because they are shorts, putExtra stores a short extra, so readers must fetch it with
     * getShortExtra.
     */
    public static final short ACCOUNT_TYPE_HOTEL = 0;
    public static final short ACCOUNT_TYPE_ATTRACTIONS = 1;

    //用于获取当前用户的会员类型
    public static final String KEY_MEMBER_CATEGORY = "key_member_category";//short 0:景酒，1:景点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_member);
        setTitle(getString(R.string.register_title));

        findViewById(R.id.choice_member_attractions).setOnClickListener(this);//只能注册景点会员
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mobile is checked on every click, before the view id. A null or empty value ends the
        // screen without sending any request.
        String mobile = getIntent().getStringExtra(RegisterActivity.KEY_MOBILE);
        if (StringUtils.isEmptyOrNull(mobile)) {
            finish();
            return;
        }
        // The ids are compared against R.id constants with if/else rather than a switch.
        if (R.id.choice_member_attractions == id) {
            checkRegisterAuth(mobile, ACCOUNT_TYPE_ATTRACTIONS);
        } else if (R.id.choice_member_hotel == id) {
            checkRegisterAuth(mobile, ACCOUNT_TYPE_HOTEL);
        }
    }

    //根据accountType判断手机号是否能够注册
    void checkRegisterAuth(String mobile, final short accountType) {
        ApiClient.getRegisterStatusOfAppSaleUser(this, ApiSender.generateTag(), true, mobile, accountType, new ApiSender.MyApiCallback<GetRegisterStatusOfAppSaleUserResponse>() {
            @Override
            public void success(String tag, GetRegisterStatusOfAppSaleUserResponse response) {
                //手机号能够注册
                if (response.isSuccess() && response.IsEnableRegister) {
                    // The incoming intent is reused, so KEY_MOBILE and any other extras reach
                    // CollectMemberInfoActivity. setClass changes this screen's own intent object
                    // too.
                    Intent intent = getIntent();
                    intent.setClass(ChoiceMemberActivity.this, CollectMemberInfoActivity.class);
                    // accountType is final so the callback can capture it. The chosen type then
                    // travels with the reused intent.
                    intent.putExtra(KEY_MEMBER_CATEGORY, accountType);
                    startActivity(intent);
                } else {
                    // When the server gives no message, the fallback text is written into the
                    // response object, so the toast below never shows an empty string.
                    if (StringUtils.isEmptyOrNull(response.RetMessage)) {
                        response.RetMessage = getString(R.string.mobile_check_error);
                    }
                    // Concatenating "" turns the message into a String for MyToast.show.
                    MyToast.show(ChoiceMemberActivity.this, response.RetMessage+"");
                }
            }

            @Override
            public boolean failure(String tag, ApiException exception) {
                // On failure no toast or navigation happens here, and the screen stays open. The
                // returned true goes back to ApiSender, whereas RecordTodyDetailActivity's failure
                // callback returns false.
                return true;
            }
        });
    }
}
