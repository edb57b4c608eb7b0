/*
 * Tests of the member management screens: the staff list opened from the home grid, its search,
 * the add form, the hotel chooser and the contract-type dialog. setUp logs in as one sale account;
 * openFromHome clicks the home cell and builds the list screen from the intent that click started.
 * fillForm drives the add form up to the SMS code, using pickHotel to return the chooser's result
 * by hand and wait for the hotel's contract request. Tests cover the list, search, disabling,
 * adding with a right, empty or wrong code, missing fields, a late hotel-search answer, and
 * contract types following the backend's list.
 */
package com.ctrip.pioneer.aphone.ui.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.common.utils.OkHttpUtil;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.squareup.okhttp.OkHttpClient;

import ctrip.business.base.logical.SignInService;
import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberManageTest {
    /**
     * A mobile with no user in the seed, so a user found under it can only come from the add form.
     */
    private static final String NEW_MOBILE = "13900000099";
    private BackendServer server;

    /** The home grid cell with this title (the grid is loaded from the backend first). */
    public static View homeCell(MainActivity home, String title) {
        waitFor("the home cell " + title, () -> gridCell(home.findViewById(R.id.tabLayout), title) != null);
        return gridCell(home.findViewById(R.id.tabLayout), title);
    }

    /**
     * Collects every member name view under the list, in view order.
     */
    private static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (View v : views(list, R.id.memberIndexName_tv)) names.add(((TextView) v).getText().toString());
        return names;
    }

    @Before
    public void setUp() {
        server = backend();
        loginAs("13800000005");
    }

    private ActivityController<MemberManageActivity> openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeCell(home, "成员管理").performClick();
        Intent next = nextStartedActivity();
        assertEquals(MemberManageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MemberManageActivity.class, next).setup();
    }

    @Test
    public void saleUserSeesTheirPartTimeStaff() {
        MemberManageActivity manage = openFromHome().get();
        View list = manage.findViewById(R.id.memberXRecyclerView);
        waitFor("the staff list", () -> names(list).size() == 4);
        // The sale account sees four staff, and the title bar's right button (the add entry) is
        // shown.
        assertEquals("[吴兼职主管(静安和园酒店), 郑兼职(静安和园酒店), 卫停用(外滩临江酒店), 韩兼职(外滩临江酒店)]", names(list).toString());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.custom_action_bar_right).getVisibility());

        // Clicking row 3's index area opens its detail section, which shows the member's contract
        // text.
        views(list, R.id.memberIndex_layout).get(3).performClick();
        View details = views(list, R.id.memberDetail_layout).get(3);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("纯提成 固定金额", ((TextView) details.findViewById(R.id.memberDetailAssign_tv)).getText().toString());
    }

    @Test
    public void keywordNarrowsTheListAndBlankClearsIt() {
        MemberManageActivity manage = openFromHome().get();
        manage.findViewById(R.id.searchBgView).performClick();
        Intent next = nextStartedActivity();
        assertEquals(MemberManageSearchActivity.class.getName(), next.getComponent().getClassName());
        MemberManageSearchActivity search = Robolectric.buildActivity(MemberManageSearchActivity.class, next).setup().get();
        View list = search.findViewById(R.id.memberXRecyclerView);

        type(search, R.id.memberSearch_edit, "韩");
        waitFor("the search answer", () -> names(list).size() == 1);
        assertEquals("韩兼职(外滩临江酒店)", names(list).get(0));
        // A blank keyword clears the list at once, with no waitFor and no new answer.
        type(search, R.id.memberSearch_edit, " ");
        assertEquals(0, names(list).size());
    }

    @Test
    public void disablingAMemberReloadsTheVisibleListAndTheStandInKeepsIt() {
        MemberManageActivity manage = openFromHome().get();
        View list = manage.findViewById(R.id.memberXRecyclerView);
        waitFor("the staff list", () -> names(list).size() == 4);
        // Meanwhile the part-time manager disables his own member.
        server.data().userByPhone("13800000007").UserStatus = 0;

        // Disabling row 3 (user …15) reloads the list, so row 1 also switches to its enable
        // button, and the backend keeps user …15 at status 0.
        views(list, R.id.memberIndexDisable_tv).get(3).performClick();
        waitFor("the reloaded list", () -> views(list, R.id.memberIndexEnable_tv).get(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, views(list, R.id.memberIndexEnable_tv).get(3).getVisibility());
        assertEquals(View.GONE, views(list, R.id.memberIndexDisable_tv).get(3).getVisibility());
        assertEquals(0, server.data().userByPhone("13800000015").UserStatus);
    }

    /** Picks 徐家汇商务酒店 on the hotel screen that the add screen opens, and waits for its contract. */
    private void pickHotel(MemberAddActivity add) {
        add.findViewById(R.id.hotelName_layout).performClick();
        Intent chooseHotel = nextStartedActivity();
        MemberAddChooseHotelActivity chooser = Robolectric.buildActivity(MemberAddChooseHotelActivity.class, chooseHotel).setup().get();
        type(chooser, R.id.memberAddHotelSearch_edit, "徐家汇");
        View hotels = chooser.findViewById(R.id.memberAddHotelXRecyclerView);
        waitFor("the hotels", () -> views(hotels, R.id.memberAddChooseHotelName_tv).size() == 1);
        ((View) views(hotels, R.id.memberAddChooseHotelName_tv).get(0).getParent()).performClick();
        // Results are not delivered between built activities, so the chooser's result is passed to
        // the add screen by hand.
        shadowOf(add).receiveResult(chooseHotel, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("徐家汇商务酒店", ((TextView) add.findViewById(R.id.hotelName_tv)).getText().toString());
        OkHttpClient http = ReflectionHelpers.getStaticField(OkHttpUtil.class, "CLIENT");
        // OkHttpUtil's static CLIENT is read by reflection. The wait ends only when no call is
        // running and a contract request for hotelID "1003" is recorded; the idle afterwards runs
        // the answer's main-thread callbacks.
        waitFor("the hotel's contract", () -> http.getDispatcher().getRunningCallCount() == 0 && server.calls().stream().anyMatch(
                c -> c.name.equals("LXGetAppcontracttype.json") && c.body.has("hotelID") && c.body.get("hotelID").getAsString().equals("1003")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the add screen from the list's title button and fills the whole form but the SMS code. */
    private MemberAddActivity fillForm(ActivityController<MemberManageActivity> manage) {
        manage.get().findViewById(R.id.custom_action_bar_right).performClick();
        Intent next = nextStartedActivity();
        MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class, next).setup().get();
        TextView contract = add.findViewById(R.id.contractType_tv);
        // The contract types load on create, so the form waits for them before choosing one.
        waitFor("the contract types", () -> contract.getText().length() > 0);

        pickHotel(add);

        add.findViewById(R.id.contractType_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Item 1 on the left and item 1 on the right give "纯提成 按订单比例"; the 100 ms idle lets the
        // dialog's choice reach the field.
        views(dialog.findViewById(R.id.contractFilterLevelL_rv), R.id.item_tv).get(1).performClick();
        views(dialog.findViewById(R.id.contractFilterLevelR_rv), R.id.item_tv).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("纯提成 按订单比例", contract.getText().toString());

        type(add, R.id.userName_edit, "何新人");
        add.findViewById(R.id.partRoleType_layout).performClick();
        ((View) views(ShadowDialog.getLatestDialog().findViewById(R.id.a_rv), R.id.item_tv).get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("兼职销售", ((TextView) add.findViewById(R.id.partRoleType_tv)).getText().toString());

        type(add, R.id.mobileNum_edit, NEW_MOBILE);
        // The code held before the tap is kept so the wait can tell a freshly sent code from an
        // older one.
        String before = SignInService.lastSmsCode(NEW_MOBILE);
        add.findViewById(R.id.verifyCode_tv).performClick();
        waitFor("the SMS code", () -> SignInService.lastSmsCode(NEW_MOBILE) != null && !SignInService.lastSmsCode(NEW_MOBILE).equals(before));
        // The screen's answer (toast, loading dialog closed) comes after the code is sent.
        String sent = add.getString(R.string.login_sms_success, NEW_MOBILE);
        waitFor("the code sent notice", () -> sent.equals(latestToast()));
        return add;
    }

    @Test
    public void addingAMemberWithAVerifiedMobileShowsItInTheList() {
        ActivityController<MemberManageActivity> manage = openFromHome();
        MemberAddActivity add = fillForm(manage);
        // Meanwhile a member at the hotel signs a contract (纯提成 固定金额): the new member gets the hotel's.
        server.data().userByPhone("13800000015").HotelID = 1003;
        type(add, R.id.verifyCode_edit, SignInService.lastSmsCode(NEW_MOBILE));
        add.findViewById(R.id.custom_action_bar_right).performClick();
        waitFor("the new member", add::isFinishing);

        Store.User user = server.data().userByPhone(NEW_MOBILE);
        // The new member's ParentID, hotel, contract types and role are checked against the
        // backend's saved user.
        assertEquals(5, user.ParentID);
        assertEquals(1003, user.HotelID);
        assertEquals(2, user.ContractType);
        assertEquals(21, user.ContractType2);
        assertEquals(0, user.PartRoleType);
        // Pausing and resuming the list screen makes it reload, which brings in the new member.
        manage.pause().resume();
        View list = manage.get().findViewById(R.id.memberXRecyclerView);
        waitFor("the list with the new member", () -> names(list).contains("何新人(徐家汇商务酒店)"));
    }

    @Test
    public void anEmptyOrWrongSmsCodeAddsNobody() {
        MemberAddActivity add = fillForm(openFromHome());
        add.findViewById(R.id.custom_action_bar_right).performClick();
        // An empty code gives the empty-captcha hint first. The next code always differs from the
        // one sent: "000000" unless that was the sent code, else "111111".
        waitFor("the code hint", () -> add.getString(R.string.tip_empty_arg, add.getString(R.string.login_captcha)).equals(latestToast()));
        type(add, R.id.verifyCode_edit, SignInService.lastSmsCode(NEW_MOBILE).equals("000000") ? "111111" : "000000");
        add.findViewById(R.id.custom_action_bar_right).performClick();
        waitFor("the refusal", () -> SignInService.MSG_WRONG_CODE.equals(latestToast()));
        assertFalse(add.isFinishing());
        assertNull(server.data().userByPhone(NEW_MOBILE));
    }

    @Test
    public void missingFieldsShowTheirHints() {
        // Built with no intent, the form's first missing field is the hotel, and no add request is
        // sent.
        MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class).setup().get();
        add.findViewById(R.id.custom_action_bar_right).performClick();
        waitFor("the hint", () -> add.getString(R.string.tip_empty_arg, add.getString(R.string.memberManage_chooseHotelNameEmpty)).equals(latestToast()));
        assertNull(server.lastCall("LXAddParttimeAppSaleUser.json"));
    }

    /**
     * True only when no request is in flight and exactly count calls with that name are recorded.
     */
    private boolean answered(String name, int count) {
        return noRequestRunning() && server.calls().stream().filter(c -> c.name.equals(name)).count() == count;
    }

    @Test
    public void aClearedHotelSearchIsNotRefilledByItsLateAnswer() {
        MemberAddChooseHotelActivity chooser = Robolectric.buildActivity(MemberAddChooseHotelActivity.class).setup().get();
        type(chooser, R.id.memberAddHotelSearch_edit, "徐家汇");
        // The search is cleared before its one request is answered; idling afterwards runs that
        // late answer, and the list must stay empty.
        type(chooser, R.id.memberAddHotelSearch_edit, "");
        waitFor("the search answer", () -> answered("SearchHotelName.json", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, views(chooser.findViewById(R.id.memberAddHotelXRecyclerView), R.id.memberAddChooseHotelName_tv).size());
    }

    @Test
    public void contractTypesFollowTheServersList() {
        // 纯提成 listed first: its sub-types are offered before any left-hand tap.
        server.data().contractTypes.add(server.data().contractTypes.remove(0));
        MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class).setup().get();
        TextView contract = add.findViewById(R.id.contractType_tv);
        waitFor("the contract types", () -> contract.getText().length() > 0);
        add.findViewById(R.id.contractType_layout).performClick();
        views(ShadowDialog.getLatestDialog().findViewById(R.id.contractFilterLevelR_rv), R.id.item_tv).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("纯提成 按订单比例", contract.getText().toString());

        // The hotel's members signed a type no longer offered: none is shown.
        Store.User member = server.data().userByPhone("13800000015");
        member.HotelID = 1003;
        // Type 9 is not in the offered list, so picking hotel 1003 leaves the field blank (only
        // whitespace, hence trim).
        member.ContractType = 9;
        pickHotel(add);
        assertEquals("", contract.getText().toString().trim());

        // No types offered at all: the field stays empty.
        server.data().contractTypes.clear();
        MemberAddActivity empty = Robolectric.buildActivity(MemberAddActivity.class).setup().get();
        // The third contract request counts the first form's initial load, its hotel pick, and
        // this new screen's load, which finds the list empty.
        waitFor("the empty types", () -> answered("LXGetAppcontracttype.json", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(empty, R.id.contractType_tv));
    }
}
