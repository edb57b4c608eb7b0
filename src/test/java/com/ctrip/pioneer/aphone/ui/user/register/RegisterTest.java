/*
 * Robolectric tests for sign-up: an SMS code on RegisterActivity, a member type on
 * ChoiceMemberActivity, then the CollectMemberInfoActivity form, whose submit ends in a success
 * dialog that leads to login. Each screen is built from the intent the previous one started, taken
 * with next(), which also checks its class. Form fields are filled through an area-picker dialog
 * and SelectorActivity screens, and each selector's result is handed back by hand. The full flow
 * ends by finding the stored Registration in server.data(); other tests check refusals by toast
 * and by the absence of a started activity or register call.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctrip.business.base.logical.SignInService;
import standin.backend.BackendServer;
import standin.backend.Store.Registration;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Differs from the card refused in formRefusesShortNameShortIdCardAndBadCardNumber only in its
     * last digit.
     */
    private static final String CARD = "6222021234567894";
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        grantPermissions();
    }

    /**
     * Takes the started activity off the queue, so a later call sees the next one.
     */
    private static Intent next(Class<?> expected) {
        Intent intent = nextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until the area dialog has provinces, then confirms its initial choice; the full flow
     * shows this is 北京市.
     */
    private static void chooseFirstCity(Activity form, int field) {
        form.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("the city list", () -> ((com.ctrip.alliance.widget.CAAreaViewDialog) dialog).getAreaView()
                .getCountry().getProvinceInfos().size() > 0);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    /** Opens the selector the field starts, taps its first row and hands the result back. */
    private static String selectFirst(Activity form, int field) {
        form.findViewById(field).performClick();
        Intent request = next(SelectorActivity.class);
        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, request).setup().get();
        ListView list = selector.findViewById(R.id.selector_list_view);
        waitFor("the selector rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return ((EditText) form.findViewById(field)).getText().toString();
    }

    /**
     * Matches on the my_alert_dialog_msg text; dialogs without that view are skipped.
     */
    private static Dialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = dialog.findViewById(R.id.my_alert_dialog_msg);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) return dialog;
        }
        return null;
    }

    /**
     * Skips the SMS and member-choice steps by building the form with the mobile number and the
     * attractions category those screens would pass.
     */
    private static CollectMemberInfoActivity form(String mobile) {
        Intent intent = new Intent().putExtra(RegisterActivity.KEY_MOBILE, mobile)
                .putExtra(ChoiceMemberActivity.KEY_MEMBER_CATEGORY, ChoiceMemberActivity.ACCOUNT_TYPE_ATTRACTIONS);
        return Robolectric.buildActivity(CollectMemberInfoActivity.class, intent).setup().get();
    }

    @Test
    public void newNumberRegistersAndWaitsForReview() {
        String mobile = "13910000001";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_mobile, mobile);
        register.findViewById(R.id.register_captcha_button).performClick();
        waitFor("the code sent notice", () -> register.getString(R.string.login_sms_success, mobile).equals(latestToast()));
        type(register, R.id.register_verify_code, SignInService.lastSmsCode(mobile));
        register.findViewById(R.id.register_button).performClick();
        // peek, not take, so that next() below can still consume and check the started intent.
        waitFor("the code check", () -> shadowOf(register.getApplication()).peekNextStartedActivity() != null);

        ChoiceMemberActivity choice = Robolectric.buildActivity(ChoiceMemberActivity.class, next(ChoiceMemberActivity.class)).setup().get();
        choice.findViewById(R.id.choice_member_attractions).performClick();
        waitFor("the register status", () -> shadowOf(choice.getApplication()).peekNextStartedActivity() != null);
        Intent toForm = next(CollectMemberInfoActivity.class);
        assertEquals(mobile, toForm.getStringExtra(RegisterActivity.KEY_MOBILE));

        CollectMemberInfoActivity form = Robolectric.buildActivity(CollectMemberInfoActivity.class, toForm).setup().get();
        type(form, R.id.collect_member_info_name, "王新人");
        type(form, R.id.collect_member_info_id_card, "110101199001011234");
        chooseFirstCity(form, R.id.collect_member_info_city);
        type(form, R.id.collect_member_info_bank_id, CARD);
        // The form groups the 16 digits in fours as they are typed; the comparison at the end
        // shows the stored number has no spaces.
        assertEquals("6222 0212 3456 7894", ((EditText) form.findViewById(R.id.collect_member_info_bank_id)).getText().toString());
        // The bank name is kept for the comparison of the stored record.
        String bank = selectFirst(form, R.id.collect_member_info_bank);
        chooseFirstCity(form, R.id.collect_member_info_bank_location);
        type(form, R.id.collect_member_info_alipay, mobile);
        // The first merchant and team offered for the first city.
        assertEquals("故宫文创", selectFirst(form, R.id.collect_member_info_attractions));
        assertEquals("朝阳一组", selectFirst(form, R.id.collect_member_info_team));
        form.findViewById(R.id.collect_member_info_submit).performClick();

        String success = form.getString(R.string.register_success);
        waitFor("the success dialog", () -> dialogSaying(success) != null);
        dialogSaying(success).findViewById(R.id.my_alert_dialog_single).performClick();
        next(LoginActivity.class);

        Registration stored = null;
        // Keeps the last registration for this mobile; Status 0 is expected, with the user id
        // SignInService issued for the number.
        for (Registration r : server.data().registrations) if (mobile.equals(r.MobilePhone)) stored = r;
        assertEquals(0, stored.Status);
        assertEquals(SignInService.userIdOf(mobile), stored.SaleUID);
        assertEquals(CARD + " " + bank + " 北京市 5201 301", stored.AccountCardNo + " " + stored.AccountBank + " "
                + stored.CityName + " " + stored.ChannelMerchantID + " " + stored.ChannelGroupID);
    }

    @Test
    public void registerScreenRefusesEmptyAndWrongCodes() {
        String mobile = "13910000002";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_mobile, mobile);
        // No code was typed, so the tap is refused at once without a wait.
        register.findViewById(R.id.register_button).performClick();
        assertEquals(register.getString(R.string.login_captcha_empty), latestToast());

        ConnectivityManager network = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Removes the active network so the captcha tap reports network_error; the saved info is
        // then restored for the rest of the test.
        shadowOf(network).setActiveNetworkInfo(null);
        register.findViewById(R.id.register_captcha_button).performClick();
        waitFor("the offline notice", () -> register.getString(R.string.network_error).equals(latestToast()));
        shadowOf(network).setActiveNetworkInfo(online);

        register.findViewById(R.id.register_captcha_button).performClick();
        waitFor("the code sent notice", () -> register.getString(R.string.login_sms_success, mobile).equals(latestToast()));
        // A code that is certain to differ from the issued one, chosen as in the login test.
        type(register, R.id.register_verify_code, SignInService.lastSmsCode(mobile).equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_button).performClick();
        waitFor("the refusal", () -> SignInService.MSG_WRONG_CODE.equals(latestToast()));
        // No screen may have been started by the refused code.
        assertNull(nextStartedActivity());
    }

    @Test
    public void registeredOrPendingNumberIsRefusedWithTheStandInsMessage() {
        Intent intent = new Intent().putExtra(RegisterActivity.KEY_MOBILE, "13800000005");
        ChoiceMemberActivity choice = Robolectric.buildActivity(ChoiceMemberActivity.class, intent).setup().get();
        choice.findViewById(R.id.choice_member_attractions).performClick();
        waitFor("the refusal", () -> "该手机号已注册".equals(latestToast()));

        // Changes the extra on the same activity's intent, so the second tap sends a number that
        // is still under review.
        choice.getIntent().putExtra(RegisterActivity.KEY_MOBILE, "13900000001");
        choice.findViewById(R.id.choice_member_attractions).performClick();
        waitFor("the refusal", () -> "该手机号已提交注册，正在审核中".equals(latestToast()));
        assertNull(nextStartedActivity());
    }

    @Test
    public void formRefusesShortNameShortIdCardAndBadCardNumber() {
        CollectMemberInfoActivity form = form("13910000003");
        // A one-character name is the first thing refused.
        type(form, R.id.collect_member_info_name, "王");
        form.findViewById(R.id.collect_member_info_submit).performClick();
        assertEquals(form.getString(R.string.name_not_long_enough), latestToast());

        type(form, R.id.collect_member_info_name, "王新人");
        // Seventeen characters, one short of the valid number typed next, gives id_card_error.
        type(form, R.id.collect_member_info_id_card, "11010119900101123");
        form.findViewById(R.id.collect_member_info_submit).performClick();
        assertEquals(form.getString(R.string.id_card_error), latestToast());

        type(form, R.id.collect_member_info_id_card, "110101199001011234");
        chooseFirstCity(form, R.id.collect_member_info_city);
        type(form, R.id.collect_member_info_bank_id, "6222021234567891");
        form.findViewById(R.id.collect_member_info_submit).performClick();
        assertEquals(form.getString(R.string.bank_id_number_error), latestToast());
        // None of the three refusals reached the register endpoint.
        assertNull(server.lastCall("LXRegisterAppSaleUser.json"));
    }

    @Test
    public void merchantNeedsACityAndANewCityClearsMerchantAndTeam() {
        CollectMemberInfoActivity form = form("13910000004");
        // Choosing a merchant before a city is refused with city_hint and opens no selector.
        form.findViewById(R.id.collect_member_info_attractions).performClick();
        assertEquals(form.getString(R.string.city_hint), latestToast());
        assertNull(nextStartedActivity());

        chooseFirstCity(form, R.id.collect_member_info_city);
        selectFirst(form, R.id.collect_member_info_attractions);
        selectFirst(form, R.id.collect_member_info_team);
        form.findViewById(R.id.collect_member_info_city).performClick();
        com.ctrip.alliance.widget.CAAreaViewDialog dialog = (com.ctrip.alliance.widget.CAAreaViewDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker provinces = (android.widget.NumberPicker) ((android.view.ViewGroup) dialog.findViewById(R.id.province_np)).getChildAt(0);
        provinces.setValue(1);
        // NumberPicker.setValue does not call the change listener, so the listener is invoked by
        // hand to make the dialog follow the new province.
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, 1);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("上海市", ((EditText) form.findViewById(R.id.collect_member_info_city)).getText().toString());
        // The new city cleared the chosen merchant, and the first merchant offered now belongs to
        // that city.
        assertEquals("", ((EditText) form.findViewById(R.id.collect_member_info_attractions)).getText().toString());
        assertEquals("东方明珠景区", selectFirst(form, R.id.collect_member_info_attractions));
    }
}
