package com.ctrip.pioneer.aphone.ui.user.login;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** LoginTest covers the login screen itself; this is the way a user reaches it. */
    @Test
    public void launcherOpensTheLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ctrip.pioneer.aphone");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }
}
