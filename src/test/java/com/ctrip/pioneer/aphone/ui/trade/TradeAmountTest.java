/*
 * Robolectric tests of the trade-amount screen. Its expected figures are recomputed from the
 * server's order data through sum, which adds the amounts of non-cancelled orders for a set of
 * user ids in one month or a whole year. sum formats the total with NumberUtils.formatMoney.
 * server.data().subtree(id) supplies the id sets being summed. setUp logs in, builds the screen
 * and keeps its controller so a test can recreate it. Tabs are reached through the activity's
 * fragments list: tab 0 lists sums by month, and tab 1 is an expandable list by member.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.NumberUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TradeAmountTest {
    private BackendServer server;
    /**
     * Kept so a test can recreate the same screen.
     */
    private ActivityController<TradeAmountActivity> controller;
    private TradeAmountActivity activity;

    @Before
    public void setUp() {
        server = backend();
        loginAs("13800000004");
        controller = Robolectric.buildActivity(TradeAmountActivity.class).setup();
        activity = controller.get();
    }

    /** The formatted amount of the users' orders in the month, or in the month's year. */
    private String sum(Set<Long> who, YearMonth month, boolean wholeYear) {
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Order o : server.data().orders) {
            // With wholeYear only the year must match. Otherwise the order's timestamp, converted
            // to a YearMonth, must equal the month exactly. Orders of users outside `who` and
            // cancelled orders are skipped.
            boolean in = wholeYear ? o.at.getYear() == month.getYear() : YearMonth.from(o.at).equals(month);
            if (who.contains(o.User) && !o.cancelled() && in) total = total.add(o.Amount);
        }
        // Converted to double for formatMoney. The date-tab test treats the formatted zero "0.00"
        // as a month without orders.
        return NumberUtils.formatMoney(total.doubleValue());
    }

    private String sum(Set<Long> who, YearMonth month) {
        return sum(who, month, false);
    }

    private ListView list(int tab) {
        // The fragments list is indexed by tab position.
        return activity.fragments.get(tab).getListView();
    }

    @Test
    public void dateTabListsTheTeamsMonthlySums() {
        // An empty answer still leaves one adapter item, as emptyTeamShowsTheEmptyHint shows, so
        // more than one item means sums have arrived.
        waitFor("the monthly sums", () -> list(0).getAdapter().getCount() > 1);
        // Lays the list out so that its children exist when the rows are read.
        layOut(list(0));
        Set<Long> team = server.data().subtree(4);
        YearMonth now = YearMonth.now();
        List<String> expected = new ArrayList<>();
        // The last twelve months that have orders, newest first.
        for (int i = 0; i < 12; i++) {
            String amount = sum(team, now.minusMonths(i));
            // Each expected row is the YearMonth text (year-month) and the amount. Months that sum
            // to zero are left out.
            if (!amount.equals("0.00")) expected.add(now.minusMonths(i) + " " + amount);
        }
        assertEquals(expected, rows(list(0), R.id.list_row_col1));
        assertEquals(View.GONE, activity.findViewById(R.id.contentLoading).getVisibility());
    }

    private String sumOfWorkType(int workType, YearMonth month) {
        Set<Long> who = new HashSet<>();
        // Keeps only the members of subtree 4 whose WorkType matches.
        for (long id : server.data().subtree(4)) if (server.data().user(id).WorkType == workType) who.add(id);
        return sum(who, month);
    }

    @Test
    public void dateTabWorkTypeFilterAsksAgainAndSalesHaveNone() {
        waitFor("the monthly sums", () -> list(0).getAdapter().getCount() > 1);
        // The work-type filter is the first child of the list's first child. Its child 2 selects
        // work type 2, as the request check below confirms.
        ViewGroup filter = (ViewGroup) ((ViewGroup) list(0).getChildAt(0)).getChildAt(0);
        filter.getChildAt(2).performClick();
        String partTime = YearMonth.now() + " " + sumOfWorkType(2, YearMonth.now());
        // Waits until the top row shows the current month's part-time sum rather than the
        // unfiltered one.
        waitFor("the part-time sums", () -> rows(list(0), R.id.list_row_col1).size() > 0 && rows(list(0), R.id.list_row_col1).get(0).equals(partTime));
        assertEquals(2, server.lastCall("LXMyListOfTradeAmount.json").body.get("SearchWorktype").getAsInt());

        // The screen is built anew for the other login, and for it the filter row is GONE.
        loginAs("13800000005");
        TradeAmountActivity sale = Robolectric.buildActivity(TradeAmountActivity.class).setup().get();
        ListView saleList = sale.fragments.get(0).getListView();
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) saleList.getChildAt(0)).getChildAt(0)).getVisibility());
    }

    @Test
    public void aRecreatedScreenShowsOneListPerTabAndOnlyTheSelectedOne() {
        waitFor("the monthly sums", () -> list(0).getAdapter().getCount() > 1);
        // recreate destroys and rebuilds the activity. The content must then hold exactly two
        // children, one per tab, with one visible, so no duplicate fragment views are added.
        activity = controller.recreate().get();
        waitFor("the monthly sums again", () -> list(0).getAdapter().getCount() > 1);
        ViewGroup content = activity.findViewById(R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(2, content.getChildCount());
        assertEquals(1, shown);
    }

    @Test
    public void emptyTeamShowsTheEmptyHint() {
        waitFor("the monthly sums", () -> list(0).getAdapter().getCount() > 1);
        // Clearing the orders only affects screens that load afterwards, so a new activity is
        // built to get the empty answer.
        server.data().orders.clear();
        activity = Robolectric.buildActivity(TradeAmountActivity.class).setup().get();
        waitFor("the empty answer", () -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(1, list(0).getAdapter().getCount());
    }

    @Test
    public void memberTabSumsPerMemberAndOpensAMembersTeam() {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ExpandableListView list = (ExpandableListView) list(1);
        waitFor("the member sums", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The member tab sends FiltType TM.
        assertEquals("TM", server.lastCall("LXMyListOfTradeAmountByMember.json").body.get("FiltType").getAsString());
        // Expanding the first two groups lays out their children. Row 0 shows the team header and
        // row 1 its first member, and both carry the sum of subtree 5.
        list.expandGroup(0);
        list.expandGroup(1);
        layOut(list);
        YearMonth now = YearMonth.now();
        assertEquals("静安一组 " + sum(server.data().subtree(5), now), rows(list, R.id.list_row_col1).get(0));
        assertEquals("周销售 " + sum(server.data().subtree(5), now), rows(list, R.id.list_row_col1).get(1));

        // A member without a team of their own (王景区, 徐汇一组) opens nothing.
        View leaf = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.list_row_col1);
            // Finds the laid-out row whose name text matches.
            if (name != null && name.getText().toString().equals("王景区")) leaf = list.getChildAt(i);
        }
        // A false result means the click on that row was not handled, so no screen opens.
        assertEquals(false, list.performItemClick(leaf, list.getPositionForView(leaf), 0));
        // Tapping row 2 opens SaleManTradeAmountListActivity for that member. Its request carries
        // SubId 5.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent detail = nextStartedActivity();
        assertEquals(SaleManTradeAmountListActivity.class.getName(), detail.getComponent().getClassName());
        SaleManTradeAmountListActivity team = Robolectric.buildActivity(SaleManTradeAmountListActivity.class, detail).setup().get();
        assertEquals("本月交易额", team.mTitleTv.getText().toString());
        assertEquals(now.toString(), team.mSubTitleTv.getText().toString());
        waitFor("the member's team", () -> team.mListView.getAdapter().getCount() > 1);
        assertEquals("5", server.lastCall("LXMyListOfTradeAmountByMember.json").body.get("SubId").getAsString());
        layOut(team.mListView);
        // The member comes first, marked (本人) and summing only their own orders. Each sub-member
        // follows with the sum of their subtree.
        assertEquals("[周销售(本人) " + sum(Collections.singleton(5L), now) + ", 吴兼职主管 "
                + sum(server.data().subtree(6), now) + ", 卫停用 " + sum(server.data().subtree(12), now) + ", 韩兼职 " + sum(server.data().subtree(15), now) + "]", rows(team.mListView, R.id.list_row_col1).toString());
    }

    @Test
    public void titleButtonLogsOutToTheLoginScreen() {
        // The title button asks for confirmation. Its positive button logs out, which finishes the
        // screen and starts LoginActivity.
        activity.findViewById(R.id.custom_action_bar_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the logout", activity::isFinishing);
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
