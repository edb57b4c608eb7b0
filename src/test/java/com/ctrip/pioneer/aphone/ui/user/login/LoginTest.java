/*
 * Robolectric tests that drive LoginActivity's SMS-code sign-in against the backend that setUp
 * starts. The code typed in is read back from SignInService.lastSmsCode, so each test uses the
 * code actually issued. Tests check what the screen hands on: toasts, the next started activity
 * and UserPreference values. Further checks follow MainActivity's logged-out dialog back to login,
 * and confirm that the login screen writes the city list file on its own. Each test builds a fresh
 * activity after the backend is up and permissions are granted.
 */
package com.ctrip.pioneer.aphone.ui.user.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.common.cache.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.base.logical.SignInService;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A number the backend knows as a full-time sale; the home-grid test expects that role's
     * modules for it.
     */
    private static final String SALE_PHONE = "13800000005";
    private LoginActivity activity;

    @Before
    public void setUp() {
        // The backend starts and permissions are granted before the activity is built, so both are
        // in place when setup() runs its lifecycle; the city-file test relies on the screen acting
        // with no user input.
        backend();
        grantPermissions();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the text directly, with no key events, so any text watchers still see the change.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the mobile field and then taps the captcha button; the empty-number test shows that an
     * empty field is refused before any request.
     */
    private void requestCode(String phone) {
        type(R.id.login_mobile, phone);
        activity.findViewById(R.id.login_captcha_button).performClick();
    }

    @Test
    public void smsCodeLoginOpensTheHomeGridOfTheUsersRole() {
        // Without a device location the request ends in the location error instead, as
        // withoutDeviceLocationTheScreenSaysLocationFailed shows.
        setDeviceLocation(LATITUDE, LONGITUDE);
        requestCode(SALE_PHONE);
        waitFor("the SMS code", () -> SignInService.lastSmsCode(SALE_PHONE) != null);
        // The wait also covers the disabled captcha button, so the screen has taken the answer
        // before the code is typed.
        waitFor("the countdown", () -> !activity.findViewById(R.id.login_captcha_button).isEnabled());

        type(R.id.login_verify_code, SignInService.lastSmsCode(SALE_PHONE));
        activity.findViewById(R.id.login_button).performClick();
        // isFinishing becoming true marks that LoginActivity has handed over to the next screen.
        waitFor("the home screen", activity::isFinishing);

        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SALE_PHONE, UserPreference.getPhone(activity));
        // MainActivity is built from the very intent LoginActivity started, so any extras in it
        // reach the home screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until more than three titles exist before the whole list is compared; the nine
        // entries are seven module titles plus two blank padding cells.
        waitFor("the module grid", () -> gridTitles(home.findViewById(R.id.tabLayout)).size() > 3);
        // A full-time sale gets 001-008 but 006, which lives in the records hub; 7 cells fill 3 rows.
        assertEquals("[排行榜, 我的业绩, 我的关注, 个人信息, 学习中心, 佣金政策, 成员管理, , ]", gridTitles(home.findViewById(R.id.tabLayout)).toString());
    }

    @Test
    public void emptyMobileIsRefusedBeforeAnyRequest() {
        requestCode("");
        // Checked at once with no wait, because the refusal is shown synchronously on the tap.
        assertEquals(activity.getString(R.string.login_mobile_empty), latestToast());
        assertNull(SignInService.lastSmsCode(""));
    }

    @Test
    public void numberTheBackendDoesNotKnowGetsNoCode() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        requestCode("13912345678");
        // Any toast counts as the answer here; the assertion that follows checks only that no code
        // was recorded for the number.
        waitFor("the answer", () -> latestToast() != null);
        assertNull(SignInService.lastSmsCode("13912345678"));
    }

    @Test
    public void wrongCodeShowsTheSignInServiceMessage() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        requestCode(SALE_PHONE);
        // Waits for this exact toast, not just any toast, so lastSmsCode is known to be set on the
        // next line.
        waitFor("the code sent notice", () -> activity.getString(R.string.login_sms_success, SALE_PHONE).equals(latestToast()));
        String code = SignInService.lastSmsCode(SALE_PHONE);
        // Picks a code that is certain to differ from the real one: if the real code is 000000,
        // 111111 is typed instead.
        type(R.id.login_verify_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_button).performClick();
        waitFor("the refusal", () -> SignInService.MSG_WRONG_CODE.equals(latestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void withoutDeviceLocationTheScreenSaysLocationFailed() {
        // No setDeviceLocation call here, unlike the other request tests.
        requestCode(SALE_PHONE);
        waitFor("the location answer", () -> latestToast() != null);
        assertEquals(activity.getString(R.string.location_error), latestToast());
    }

    @Test
    public void loggedOutAnswerLeadsBackToLogin() {
        loginAs(SALE_PHONE);
        // Replaces the session id saved by loginAs with one the backend does not know, so the home
        // screen's requests get the logged-out answer.
        UserPreference.setUid(activity, "unknown-session");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String title = home.getString(R.string.offLine_title);
        waitFor("the offline dialog", () -> dialogTitled(title) != null);

        dialogTitled(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the logout", home::isFinishing);
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout hands LoginActivity the logout_action flag and leaves an empty uid behind.
        assertTrue(next.getBooleanExtra("logout_action", false));
        assertEquals("", UserPreference.getUid(home));
    }

    @Test
    public void loginScreenSavesTheBackendsCityListForTheAreaPickers() throws Exception {
        // The file lives in the app's external files directory; the test makes no request itself
        // and only waits for the screen to write it.
        java.io.File file = new java.io.File(activity.getExternalFilesDir(null), "citylistdata.json");
        waitFor("the city file", file::exists);
        String json = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(json, json.contains("\"上海市\"") && json.contains("CityInfos"));
    }

    /**
     * Returns the first showing AlertDialog whose shadow title equals the text, or null.
     * String.valueOf turns a null title into "null", so a dialog with no title does not throw.
     */
    private static AlertDialog dialogTitled(String title) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
