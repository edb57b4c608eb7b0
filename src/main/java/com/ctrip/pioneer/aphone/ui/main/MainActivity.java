package com.ctrip.pioneer.aphone.ui.main;

import android.os.Bundle;

import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.personal.info.PersonalInfoModifyActivity;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSenderKtKt;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.response.MyInfoResponse;

/**
 * Home screen that LoginActivity opens after a login: hosts MainFragment (the module grid) in
 * main_content. The title bar's right button logs out.
 */
public class MainActivity extends CustomActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRightButton(getString(R.string.logout));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, new MainFragment())
                .commit();

        if (UserPreference.isNeedBankInfo()) {
            // The login asked for bank details: the modify screen edits the cached profile.
            ApiSenderKtKt.sendGetMyInfoService(this, new ApiCallbackSimple<MyInfoResponse>() {
                @Override
                public void success(String tag, MyInfoResponse rsp) {
                    UserPreference.saveMyInfo(rsp);
                    PersonalInfoModifyActivity.Companion.openPersonalInfoModifyActivity(MainActivity.this, true);
                }

                @Override
                public boolean failure(String tag, ApiException e) {
                    return false;
                }
            });
        }
    }

    @Override
    protected void onRightButtonClick() {
        MyApplication.logout(this);
    }
}
