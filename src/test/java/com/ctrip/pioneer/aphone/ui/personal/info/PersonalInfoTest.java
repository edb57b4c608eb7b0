/*
 * Robolectric tests of the personal-info screen and of the modify screen it opens. Requests are
 * answered by the BackendServer that setUp obtains, so every wait polls a condition until an
 * asynchronous answer has been shown. A typical test logs in with one of two seeded phones and
 * opens the profile, then drives the modify screen by clicking and typing. Results are checked
 * both on screen and in the server's user records, which user() looks up. An SMS code can only be
 * typed after its send button was clicked, and the code is read back from SignInService.
 */
package com.ctrip.pioneer.aphone.ui.personal.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ctrip.alliance.widget.CAAreaViewDialog;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.aphone.ui.user.register.SelectorActivity;
import com.ctrip.pioneer.common.cache.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctrip.business.base.logical.SignInService;
import standin.backend.BackendServer;
import standin.backend.Store.User;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * SALE's profile has every field filled, as the first test shows. PART_TIME logs in with
     * AlertBankInput set, which the last test relies on.
     */
    private static final String SALE = "13800000005", PART_TIME = "13800000007";
    private BackendServer server;

    @Before
    public void setUp() {
        // Kept in a field so the tests can read the server's user records and its recorded calls.
        server = backend();
        grantPermissions();
    }

    /**
     * Linear scan by MobilePhone that returns null when no user has the phone, so callers that
     * dereference the result assume the phone is seeded. The argument comes first in equals, so a
     * user with a null MobilePhone does not throw.
     */
    private User user(String phone) {
        for (User u : server.data().users) if (phone.equals(u.MobilePhone)) return u;
        return null;
    }

    /**
     * Runs the activity through setup and then waits for the content layout to become visible,
     * which only happens once the LXGetMyInfo answer is shown. The controller is returned so a
     * caller can later pause and resume the same screen.
     */
    private static ActivityController<PersonalInfoActivity> profile() {
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity activity = controller.get();
        waitFor("LXGetMyInfo", () -> activity.findViewById(R.id.personalInfoContent_layout).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** The modify screen as the profile's title button opens it. */
    private static PersonalInfoModifyActivity modifyFromProfile() {
        // Opens the profile, taps its title button and builds the modify screen from the intent
        // that tap started.
        PersonalInfoActivity activity = profile().get();
        activity.getRightButton().performClick();
        Intent intent = nextStartedActivity();
        // The default of true makes this fail when the extra is missing altogether. The login
        // prompt passes true instead.
        assertFalse(intent.getBooleanExtra("ExtraKt_Key", true));
        return Robolectric.buildActivity(PersonalInfoModifyActivity.class, intent).setup().get();
    }

    /**
     * Waits both for a recorded code for the phone and for the send button to be disabled. The
     * disabled button shows that this click actually sent a code, rather than an earlier code
     * still being on record.
     */
    private static void enterSmsCode(Activity activity, int button, int field, String phone) {
        activity.findViewById(button).performClick();
        waitFor("the SMS code to " + phone, () -> SignInService.lastSmsCode(phone) != null
                && !activity.findViewById(button).isEnabled());
        type(activity, field, SignInService.lastSmsCode(phone));
    }

    private static void expectToast(String text) {
        // The wait is met by whatever toast is latest. An earlier toast with the same text also
        // meets it, which is why the wrong-code loop resets toasts before each click.
        waitFor("the toast " + text, () -> text.equals(latestToast()));
    }

    private static void save(PersonalInfoModifyActivity activity) {
        // The title button submits the form. The wait ends only when the modify screen finishes,
        // which happens after a successful update, so a rejected form leaves the wait unmet.
        activity.getRightButton().performClick();
        waitFor("the update", activity::isFinishing);
    }

    @Test
    public void profileListsTheStandInsValuesAndCachesThem() {
        loginAs(SALE);
        PersonalInfoActivity activity = profile().get();
        // The six profile fields are joined by single spaces in the order they appear on screen.
        assertEquals("周销售 13800000005 静安一组 6222021000000039595 工商银行 上海市", text(activity, R.id.name_tv) + " "
                + text(activity, R.id.mobileNum_tv) + " " + text(activity, R.id.team_tv) + " " + text(activity, R.id.bankCardNo_tv)
                + " " + text(activity, R.id.bankName_tv) + " " + text(activity, R.id.bankAdds_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.hotelName_layout).getVisibility());
        // Loading the profile also caches the answer in UserPreference.
        assertEquals(SALE, UserPreference.getMyInfo().MobilePhone);
    }

    @Test
    public void savingWithTheSmsCodeUpdatesTheProfile() {
        loginAs(SALE);
        // The controller is kept, not just the activity, so the profile can be paused and resumed
        // after saving.
        ActivityController<PersonalInfoActivity> profile = profile();
        profile.get().getRightButton().performClick();
        PersonalInfoModifyActivity modify = Robolectric.buildActivity(PersonalInfoModifyActivity.class, nextStartedActivity()).setup().get();
        enterSmsCode(modify, R.id.personalMCaptcha_Tv, R.id.personalMCaptcha_edit, SALE);
        type(modify, R.id.personalMBankCardNo_edit, "6222021234567894");

        // The bank name comes from a SelectorActivity started for a result. The test builds it,
        // waits for its list and picks position 1, then passes the selector's result code and
        // intent back to modify by hand with receiveResult.
        modify.findViewById(R.id.personalMBankName_layout).performClick();
        Intent request = nextStartedActivity();
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, request).setup().get();
        ListView banks = selector.findViewById(R.id.selector_list_view);
        waitFor("the bank list", () -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        banks.performItemClick(null, 1, 1);
        shadowOf(modify).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        modify.findViewById(R.id.personalMBankAdds_layout).performClick();
        // The city comes from a CAAreaViewDialog. The test waits until its provinces have loaded
        // and confirms the default selection, which the assertion below expects to be 北京市.
        CAAreaViewDialog cities = (CAAreaViewDialog) ShadowDialog.getLatestDialog();
        waitFor("the city list", () -> cities.getAreaView().getCountry().getProvinceInfos().size() > 0);
        cities.findViewById(R.id.ok_btn).performClick();
        save(modify);

        // Pausing and resuming makes the profile load again. Waiting for the new card number
        // avoids reading the values from before the save.
        profile.pause().resume();
        waitFor("the new profile", () -> text(profile.get(), R.id.bankCardNo_tv).equals("6222021234567894"));
        assertEquals("中国农业银行 北京市", text(profile.get(), R.id.bankName_tv) + " " + text(profile.get(), R.id.bankAdds_tv));
        // The server keeps the chosen city as the number 1, not as its name.
        assertEquals(1, user(SALE).AccountBankCity);
    }

    @Test
    public void emptyOrWrongCodeShowsItsHintAndSendsNothing() {
        loginAs(SALE);
        PersonalInfoModifyActivity modify = modifyFromProfile();
        // Saving without a code shows the empty-argument hint, built from the captcha label.
        modify.getRightButton().performClick();
        expectToast(modify.getString(R.string.tip_empty_arg, modify.getString(R.string.login_captcha)));

        enterSmsCode(modify, R.id.personalMCaptcha_Tv, R.id.personalMCaptcha_edit, SALE);
        // Types a code that always differs from the one issued: 000000, or 111111 when 000000
        // happens to be the issued code.
        type(modify, R.id.personalMCaptcha_edit, SignInService.lastSmsCode(SALE).equals("000000") ? "111111" : "000000");
        // The toasts are reset before each attempt so the second wait needs a new toast. Both
        // attempts must be rejected.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            modify.getRightButton().performClick();
            expectToast(SignInService.MSG_WRONG_CODE);
        }
        assertFalse(modify.isFinishing());
        // Neither rejected attempt sent an update request to the server.
        assertNull(server.lastCall("LXUpdateParttimeAppSaleUser.json"));
    }

    @Test
    public void anotherSettlementPhoneNeedsItsOwnCode() {
        loginAs(SALE);
        String other = "13800000099";
        PersonalInfoModifyActivity modify = modifyFromProfile();
        enterSmsCode(modify, R.id.personalMCaptcha_Tv, R.id.personalMCaptcha_edit, SALE);
        // A seven-digit number fails the settlement-phone check.
        type(modify, R.id.personalMAccountMobileNum_edit, "1380000");
        modify.getRightButton().performClick();
        expectToast(modify.getString(R.string.account_mobile_error));

        type(modify, R.id.personalMAccountMobileNum_edit, other);
        // A settlement phone different from the login phone reveals a second captcha field, and
        // that code must be given as well.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.personalMAccountCaptcha_layout).getVisibility());
        modify.getRightButton().performClick();
        expectToast(modify.getString(R.string.tip_empty_arg, modify.getString(R.string.login_captcha)));

        enterSmsCode(modify, R.id.personalMAccountCaptcha_Tv, R.id.personalMAccountCaptcha_edit, other);
        save(modify);
        assertEquals(other, user(SALE).AccountanterPhone);
    }

    @Test
    public void bankInfoPromptAfterLoginIsClearedBySaving() {
        // loginAs returns the login answer, and its AlertBankInput flag is cached in
        // UserPreference. After the profile loads, MainActivity opens the modify screen because of
        // this flag.
        assertTrue(loginAs(PART_TIME).AlertBankInput);
        assertTrue(UserPreference.isNeedBankInfo());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the profile for the prompt", () -> UserPreference.getMyInfo() != null);
        Intent intent = nextStartedActivity();
        assertEquals(PersonalInfoModifyActivity.class.getName(), intent.getComponent().getClassName());
        // This start passes ExtraKt_Key as true. The screen then uses the add-bank-info title and
        // pre-fills the settlement phone with the login phone.
        assertTrue(intent.getBooleanExtra("ExtraKt_Key", false));

        PersonalInfoModifyActivity modify = Robolectric.buildActivity(PersonalInfoModifyActivity.class, intent).setup().get();
        assertEquals(modify.getString(R.string.personalInfo_titleAddBankInfo), String.valueOf(modify.getTitle()));
        assertEquals(PART_TIME, text(modify, R.id.personalMAccountMobileNum_edit));
        modify.getRightButton().performClick();
        expectToast(modify.getString(R.string.tip_empty_arg, modify.getString(R.string.login_captcha)));
        enterSmsCode(modify, R.id.personalMCaptcha_Tv, R.id.personalMCaptcha_edit, PART_TIME);
        // Once a code is given, the next required field reported is the bank account name.
        modify.getRightButton().performClick();
        expectToast(modify.getString(R.string.tip_empty_arg, modify.getString(R.string.personalInfo_bankCard_AccountName)));

        type(modify, R.id.personalMBankAccountName_edit, "郑兼职");
        type(modify, R.id.personalMAlipay_edit, PART_TIME);
        save(modify);
        // Saving clears the cached prompt flag, and the server stores the account name and the
        // Alipay number.
        assertFalse(UserPreference.isNeedBankInfo());
        assertEquals("郑兼职 " + PART_TIME, user(PART_TIME).AccountName + " " + user(PART_TIME).AliPayNo);
    }
}
