package com.ctrip.pioneer.aphone.ui.user.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherActivityShowsTheLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ctrip.pioneer.aphone");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(activity.getString(R.string.login_title),
                ((TextView) activity.findViewById(R.id.custom_action_bar_title)).getText().toString());
        assertNotNull((EditText) activity.findViewById(R.id.login_mobile));
        assertNotNull((EditText) activity.findViewById(R.id.login_verify_code));
        assertNotNull((Button) activity.findViewById(R.id.login_captcha_button));
        assertNotNull(activity.findViewById(R.id.login_button));
    }
}
