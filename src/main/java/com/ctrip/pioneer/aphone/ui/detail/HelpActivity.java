package com.ctrip.pioneer.aphone.ui.detail;

import android.os.Bundle;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;

/**
 * Help page opened by the resource detail screen's title button: how the detail screen works.
 */
public class HelpActivity extends CustomActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.help_title);
    }
}
