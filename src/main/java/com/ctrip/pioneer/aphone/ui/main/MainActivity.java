package com.ctrip.pioneer.aphone.ui.main;

import android.os.Bundle;

import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;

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
    }

    @Override
    protected void onRightButtonClick() {
        MyApplication.logout(this);
    }
}
