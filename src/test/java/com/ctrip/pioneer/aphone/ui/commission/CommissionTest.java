/*
 * Robolectric tests drive the commission screens against the in-process BackendServer that
 * backend() returns. Each test logs in by phone, builds CommissionListActivity with a title extra,
 * and waits with waitFor for the asynchronous answer to reach the list. It then compares what rows
 * reads from the screen with totals recomputed from server.data().orders. The member-tab test
 * follows a row click into CommissionListOrdersActivity by building it from the intent the list
 * started.
 */
package com.ctrip.pioneer.aphone.ui.commission;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.common.utils.NumberUtils;
import com.ctrip.pioneer.aphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommissionTest {
    /**
     * Set again before each test, so data() holds that test's own seed and any edits the test
     * makes to it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
    }

    /**
     * loginAs must run before the build, because setup() runs create, start and resume, and the
     * screen starts loading for the current login during those steps.
     */
    private static CommissionListActivity open(String phone) {
        loginAs(phone);
        Intent intent = new Intent().putExtra("title", "佣金结算");
        return Robolectric.buildActivity(CommissionListActivity.class, intent).setup().get();
    }

    /**
     * Formats through the app's own NumberUtils, so the expected text uses exactly the screen's
     * money format.
     */
    private static String money(BigDecimal v) {
        return NumberUtils.formatMoney(v.doubleValue());
    }

    @Test
    public void statementTabShowsTheUsersMonthlyCommission() {
        CommissionListActivity activity = open("13800000005");
        assertEquals("佣金结算", activity.getTitle().toString());
        ViewGroup list = activity.findViewById(R.id.myListCommission_RecyclerView);
        // The statement arrives after a backend call, so the test polls until at least one date
        // row exists.
        waitFor("the statement", () -> !rows(list, R.id.commissionDate_tv).isEmpty());
        // Sums the Commission of user 5's done orders whose success date is no later than the end
        // of the current month; an order that succeeds next month is left out.
        BigDecimal earned = BigDecimal.ZERO;
        for (Store.Order o : server.data().orders) {
            if (o.User == 5 && o.done() && !o.successDate().isAfter(YearMonth.now().atEndOfMonth())) earned = earned.add(o.Commission);
        }
        // This month's row first, opening with all commission earned up to the month's end.
        String first = rows(list, R.id.commissionDate_tv).get(0);
        // A row starts "YYYY-MM amount …": the month prefix is 7 characters, with its space at
        // index 7. Searching from index 8 finds the space after the amount, so "YYYY-MM 12.50 …"
        // is cut to "YYYY-MM 12.50". setScale(2) pads 12.5 to "12.50" to match.
        assertEquals(YearMonth.now() + " " + earned.setScale(2).toPlainString(), first.substring(0, first.indexOf(' ', 8)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commission_tabLayout).getVisibility());
    }

    @Test
    public void memberTabShowsCommissionPerMemberAndAMembersOrders() {
        CommissionListActivity activity = open("13800000005");
        ((TabLayout) activity.findViewById(R.id.commission_tabLayout)).getTabAt(1).select();
        // The member list view only exists once tab 1 has been selected, so the test waits for the
        // view before waiting for its data.
        waitFor("the member list", () -> activity.findViewById(R.id.myListCommissionMember_ExpandableList) != null);
        ExpandableListView list = activity.findViewById(R.id.myListCommissionMember_ExpandableList);
        waitFor("the member commission", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0);
        // Idling the main looper lets the expanded group lay out its child views before getChildAt
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        BigDecimal commission = BigDecimal.ZERO;
        List<String> orderNos = new ArrayList<>();
        int count = 0;
        YearMonth now = YearMonth.now();
        // Expected figures for user 6: non-cancelled orders placed in the current month, with
        // their numbers kept in data order, which the orders screen must reproduce.
        for (Store.Order o : server.data().orders) {
            if (o.User == 6 && !o.cancelled() && YearMonth.from(o.at).equals(now)) {
                commission = commission.add(o.Commission);
                orderNos.add(o.OrderNo);
                count++;
            }
        }
        List<String> rows = rows(list, R.id.commissionMemberTitle_tv);
        // The third title row read from the expanded list must show the member's name, order count
        // and formatted commission, separated by spaces.
        assertEquals("吴兼职主管 " + count + " " + money(commission), rows.get(2));

        View child = list.getChildAt(3);
        child.performClick();
        Intent next = nextStartedActivity();
        assertEquals(CommissionListOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The member id travels to the orders screen as the string "6", not as an int extra.
        assertEquals("6", next.getStringExtra("ExtraKt_Data_Sid"));
        CommissionListOrdersActivity orders = Robolectric.buildActivity(CommissionListOrdersActivity.class, next).setup().get();
        ViewGroup orderList = orders.findViewById(R.id.commissionOrders_RecyclerView);
        waitFor("the orders", () -> !rows(orderList, R.id.commissionMemberOrderId_tv).isEmpty());
        List<String> shown = new ArrayList<>();
        // Keeps the text before the first space of each row, which is the order number.
        for (String row : rows(orderList, R.id.commissionMemberOrderId_tv)) shown.add(row.split(" ")[0]);
        assertEquals(orderNos, shown);
    }

    @Test
    public void aRecreatedScreenShowsOneStatement() {
        loginAs("13800000005");
        ActivityController<CommissionListActivity> controller = Robolectric.buildActivity(CommissionListActivity.class,
                new Intent().putExtra("title", "佣金结算")).setup();
        waitFor("the statement", () -> !rows((ViewGroup) controller.get().findViewById(R.id.myListCommission_RecyclerView), R.id.commissionDate_tv).isEmpty());
        // recreate() destroys the activity and builds a new instance; that instance loads again,
        // and the content layout must still hold exactly one child.
        controller.recreate();
        ViewGroup list = controller.get().findViewById(R.id.myListCommission_RecyclerView);
        waitFor("the statement again", () -> !rows(list, R.id.commissionDate_tv).isEmpty());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.commissionContent_layout)).getChildCount());
    }

    @Test
    public void partTimeSaleUserGetsNoTabBar() {
        // This account's screen hides the tab bar at once, yet its statement must still load.
        CommissionListActivity activity = open("13800000007");
        assertEquals(View.GONE, activity.findViewById(R.id.commission_tabLayout).getVisibility());
        ViewGroup list = activity.findViewById(R.id.myListCommission_RecyclerView);
        waitFor("the statement", () -> !rows(list, R.id.commissionDate_tv).isEmpty());
    }
}
