package com.ctrip.pioneer.aphone.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.android.common.utils.SharedPreferencesUtils;
import com.ctrip.alliance.view.AllianceMainActivity;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.personal.info.PersonalInfoModifyActivity;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSenderKtKt;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.response.MyInfoResponse;

/**
 * Home screen that LoginActivity opens after a login: hosts MainFragment (the module grid) in
 * main_content. The title bar's right button logs out. The login's page routing code (InitPage) 1
 * sends alliance accounts to AllianceMainActivity instead; a login that asks for bank details
 * opens PersonalInfoModifyActivity in its add-bank-info mode.
 */
public class MainActivity extends CustomActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesUtils.getInt(this, AppConstantValues.PREFERENCE_NAME, UserPreference.KEY_APP_TYPE, 0) == 1) {
            startActivity(new Intent(this, AllianceMainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setLeftButton(null);
        setRightButton(getString(R.string.logout));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, new MainFragment())
                .commit();

        if (UserPreference.isNeedBankInfo()) {
            // The modify screen edits the cached MyInfo and closes without its mobile phone.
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
