/*
 * Exercises the visit log as a logged-in alliance user, with the geocoder shadowed so that sign-in
 * screens show the fixed STREET address. One test signs in at a picked customer and then follows
 * that visit into the work report's date and member tabs. Another checks that the customer picker
 * still searches after a location failure, and a third signs out an open visit with a remark.
 * setUp waits for the log's first load, and row(i) reads the log's adapter items.
 */
package com.ctrip.alliance.view.visitCustomers;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.alliance.AllianceTestSupport;
import com.ctrip.pioneer.aphone.AppTestSupport;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.FollowInfo;
import com.ctrip.alliance.view.AllianceMainActivity;
import com.ctrip.alliance.view.customer.CustomerInformationActivity;
import com.ctrip.alliance.view.customer.CustomerSelectListActivity;
import com.ctrip.alliance.view.workReport.WorkReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.alliance.AllianceTestSupport.*;
import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllianceTestSupport.StreetGeocoder.class)
public class VisitCustomersActivityTest {
    private BackendServer server;
    private VisitCustomersActivity visits;
    private ListView list;

    @Before
    public void setUp() {
        server = loggedInAllianceUser();
        visits = Robolectric.buildActivity(VisitCustomersActivity.class).setup().get();
        list = visits.findViewById(R.id.content_lv);
        settle("the visit log", () -> !rows(list).isEmpty());
    }

    /**
     * The adapter item at position i cast to FollowInfo, counting from the top of the log.
     */
    private FollowInfo row(int i) {
        return AppTestSupport.<FollowInfo>rows(list).get(i);
    }

    @Test
    public void signingInAtAPickedCustomerAddsASignedInRow() {
        visits.findViewById(R.id.custom_action_bar_right).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        View button = signIn.findViewById(R.id.visit_sigin_btn);
        // The address has to arrive first, and even with it the sign-in button stays disabled
        // until a customer is picked.
        settle("the address", () -> text(signIn, R.id.location_tv).equals(STREET));
        assertFalse(button.isEnabled());

        signIn.findViewById(R.id.customer_name_layout).performClick();
        CustomerSelectListActivity picker = next(CustomerSelectListActivity.class);
        ListView customers = picker.findViewById(R.id.content_lv);
        // The picker is expected to list exactly 5 of the user's customers.
        settle("my customers", () -> rows(customers).size() == 5);
        List<CustomerInfo> mine = rows(customers);
        int i = 0;
        while (!mine.get(i).getCustomerKey().equals("CK0003")) i++;
        tapRow(customers, i);
        returnResult(signIn, picker);
        assertEquals("黄浦商旅公司", text(signIn, R.id.customer_name_tv));
        assertTrue(button.isEnabled());

        button.performClick();
        returnResult(visits, signIn);
        // The new visit is expected at the top of the log, open (status 1) and at the geocoded
        // street.
        settle("the new visit", () -> "CK0003".equals(row(0).getCustomerKey()));
        assertEquals(1, row(0).getSignStatus());
        assertEquals(STREET, row(0).getAddress());

        // The work report counts it: today's date row (the seed's sign-in at CK0005 and this one,
        // both customers new) and the member tab, whose period reloads the figures.
        Robolectric.buildActivity(AllianceMainActivity.class).setup().get().findViewById(R.id.alliance_work_report).performClick();
        WorkReportActivity report = next(WorkReportActivity.class);
        List<Fragment> tabs = report.getSupportFragmentManager().getFragments();
        // The first fragment's view holds the date rows; tabs are read from the fragment manager,
        // which assumes both tab fragments already exist.
        ListView days = tabs.get(0).getView().findViewById(R.id.content_lv);
        settle("the date rows", () -> !rows(days).isEmpty());
        // The rows only exist as child views after layout, which the text-reading rows(list, id)
        // needs.
        layOut(days);
        // The row's shown texts are joined by spaces, so it reads as today's date followed by
        // three counts of 2.
        assertEquals(LocalDate.now() + " 2 2 2", rows(days, R.id.date_tv).get(0));

        report.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        ListView members = tabs.get(1).getView().findViewById(R.id.content_lv);
        settle("today's groups", () -> !rows(members).isEmpty());
        layOut(members);
        // Collapsed, the member tab shows one group for the user with 2 visits; tapping it adds
        // rows, 3 in total, including CK0003's customer with 1.
        assertEquals(List.of("陈联盟 2"), rows(members, R.id.name_tv));
        tapRow(members, 0);
        layOut(members);
        List<String> expanded = rows(members, R.id.name_tv);
        assertEquals(3, expanded.size());
        assertTrue(expanded.contains("黄浦商旅公司 1"));

        tabs.get(1).getView().findViewById(R.id.header_layout).performClick();
        // The header opens a popup filter; its list is reached through the application's latest
        // popup window.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_list_view);
        // Clicking position 2 of the filter switches the period, after which the member figures
        // are reloaded.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        // The expected figure is counted straight from the server's visits: those by ALLIANCE_USER
        // whose time falls in the current calendar month.
        long month = server.data().visits.stream().filter(v -> v.User == ALLIANCE_USER && YearMonth.from(v.at).equals(YearMonth.now())).count();
        settle("this month's figures", () -> {
            // Layout is repeated inside the condition because each reload replaces the rows, and
            // their views only exist once laid out.
            layOut(members);
            return rows(members, R.id.name_tv).get(0).equals("陈联盟 " + month);
        });
    }

    @Test
    public void afterAFailedLocationTheCustomerPickerStillSearches() {
        visits.findViewById(R.id.custom_action_bar_right).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        settle("the address", () -> text(signIn, R.id.location_tv).equals(STREET));
        // The location is cleared after the sign-in screen has its address, so only the picker's
        // own location lookup fails.
        clearDeviceLocation();
        signIn.findViewById(R.id.customer_name_layout).performClick();
        CustomerSelectListActivity picker = next(CustomerSelectListActivity.class);
        settle("the location failure", () -> picker.getString(R.string.location_error).equals(latestToast()));

        // Restoring the location and then sending the search action must load the same 5
        // customers, which shows that the earlier failure did not block later searches.
        setDeviceLocation(LATITUDE, LONGITUDE);
        picker.<EditText>findViewById(R.id.search_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView customers = picker.findViewById(R.id.content_lv);
        settle("my customers", () -> rows(customers).size() == 5);
    }

    @Test
    public void signingOutWithARemarkTurnsTheRowSignedOut() {
        // The log holds the open visit at Changning first, then the closed ones.
        assertEquals("LK0005", row(0).getLogKey());
        assertEquals(1, row(0).getSignStatus());
        assertEquals(2, row(1).getSignStatus());

        // getView builds a fresh row view for position 0, and its sign-out button is clicked
        // directly without any layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sign_out_btn).performClick();
        SignOutActivity signOut = next(SignOutActivity.class);
        ((EditText) signOut.findViewById(R.id.edit)).setText("签约意向确认");
        signOut.findViewById(R.id.custom_action_bar_right).performClick();
        returnResult(visits, signOut);

        // After the sign-out, the same row LK0005 stays at the top, now with status 2, the typed
        // remark, and a non-empty visit time.
        settle("the closed visit", () -> row(0).getSignStatus() == 2);
        assertEquals("LK0005", row(0).getLogKey());
        assertEquals("签约意向确认", row(0).getSignOutRemark());
        assertFalse(row(0).getVisitTime().isEmpty());

        // A signed-out row opens its customer's information.
        list.getAdapter().getView(0, null, list).findViewById(R.id.customer_layout).performClick();
        // Once signed out, tapping the row's customer area starts CustomerInformationActivity with
        // the customer key as an intent extra.
        assertEquals("CK0005", nextIntent(CustomerInformationActivity.class).getStringExtra("AllianceCustomerModelCustomerKey"));
    }
}
