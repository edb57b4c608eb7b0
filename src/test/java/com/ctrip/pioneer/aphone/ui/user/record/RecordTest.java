/*
 * Robolectric tests for the records screens: the records hub, the date and member tabs of
 * RecordActivity, and the day breakdown, team popup, coupon and order screens they open. Each test
 * logs in, builds MainActivity, and then builds each next screen from the intent the previous tap
 * produced. Helpers flatten list rows into text lines so that rows can be compared as strings.
 * Requests are checked through server.lastCall(endpoint).body, and some tests change server.data()
 * first. The race tests build screens and select tabs inside synchronized (server) blocks: any
 * server work that locks the same object must wait until the block ends.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.bonus.BonusPanelActivity;
import com.ctrip.pioneer.aphone.ui.commission.CommissionListActivity;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.aphone.ui.trade.TradeAmountActivity;
import com.ctrip.pioneer.aphone.ui.user.record.detail.RecordDetailActivity;
import com.ctrip.pioneer.aphone.ui.user.record.today.RecordTodyDetailActivity;
import com.ctrip.pioneer.common.cache.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Two known numbers: a plain sale and a supervisor, whose member tab lists groups with members
     * under them.
     */
    private static final String SALE = "13800000005", SUPERVISOR = "13800000004";
    /**
     * Kept so tests can read the last request to each endpoint and change the backend's data.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
    }

    /**
     * Home and hub both have a cell titled 我的业绩: on home it leads to this hub, and openRecords
     * taps the hub's cell of the same name to reach RecordActivity.
     */
    private MyRecordActivity openHub(String phone) {
        loginAs(phone);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(MyRecordActivity.class, tapCell(home, "我的业绩")).setup().get();
    }

    private RecordActivity openRecords(String phone) {
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, tapCell(openHub(phone), "我的业绩")).setup().get();
        // Seeing the call on the server is not enough, because the answer may not be shown yet;
        // the spinner check waits until the screen has applied it.
        waitFor("the records", () -> server.lastCall("LXMyList.json") != null && !loading(records));
        return records;
    }

    private static boolean loading(RecordActivity activity) {
        return activity.findViewById(R.id.contentLoading).getVisibility() == View.VISIBLE;
    }

    /**
     * Joins four text fields with single spaces. The date field holds the member name on the
     * member tab, and fields 1 to 3 are the counts that the date-tab test adds up.
     */
    private static String recordLine(View row) {
        return text(row, R.id.record_item_date) + " " + text(row, R.id.record_item_claim) + " "
                + text(row, R.id.record_item_order) + " " + text(row, R.id.record_item_user);
    }

    /** Group rows, each followed by its member rows indented with "- ". */
    private static List<String> recordRows(RecordActivity activity) {
        // Each group and child view is built fresh with a null convertView, so children are read
        // even when their group is collapsed on screen.
        ExpandableListView list = activity.findViewById(R.id.record_elist);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add(recordLine(adapter.getGroupView(g, false, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add("- " + recordLine(adapter.getChildView(g, c, false, null, list)));
            }
        }
        return rows;
    }

    private static List<View> listRows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps header and footer views so that only adapter rows are returned; a null adapter
        // gives an empty list.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /**
     * Finds the child row whose name field matches and calls onChildClick directly, using the
     * child index as the id. Throws AssertionError when no member has that name.
     */
    private static void tapMember(RecordActivity activity, String name) {
        ExpandableListView list = activity.findViewById(R.id.record_elist);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (text(row, R.id.record_item_date).equals(name)) {
                    activity.onChildClick(list, row, g, c, c);
                    return;
                }
            }
        }
        throw new AssertionError("no member " + name);
    }

    private static RecordActivity memberTab(RecordActivity activity, BackendServer server) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(RecordActivity.TAB_MEMBER).select();
        // The member tab has its own endpoint, so waiting on that call together with the spinner
        // tells this load apart from the earlier date-tab load.
        waitFor("the member list", () -> server.lastCall("LXMyListByMember.json") != null && !loading(activity));
        return activity;
    }

    private static PopupWindow latestPopup() {
        // Null until the application has shown a popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void hubShowsTheCachedRecordModulesAndEachOpensItsScreen() {
        MyRecordActivity hub = openHub(SALE);
        assertEquals(RecordActivity.class.getName(), tapCell(hub, "我的业绩").getComponent().getClassName());
        assertEquals(TradeAmountActivity.class.getName(), tapCell(hub, "交易额").getComponent().getClassName());
        // Of the four modules, only the commission screen is checked for the title extra it
        // receives.
        Intent commission = tapCell(hub, "佣金结算");
        assertEquals(CommissionListActivity.class.getName(), commission.getComponent().getClassName());
        assertEquals("佣金结算", commission.getStringExtra("title"));
        assertEquals(BonusPanelActivity.class.getName(), tapCell(hub, "奖金看板").getComponent().getClassName());
    }

    @Test
    public void dateTabShowsTotalsAndDaysAndADayOpensItsBreakdown() {
        RecordActivity records = openRecords(SUPERVISOR);
        List<String> rows = recordRows(records);
        // Today's date followed by a space shows that the newest day comes first.
        assertTrue(rows.toString(), rows.get(0).startsWith(LocalDate.now() + " "));
        // Adds up each count column over all rows; for example, rows "<date> 3 2 1" and "<date> 1
        // 0 0" give 4, 2 and 1, which the header totals must equal. The date field must contain no
        // spaces for split to line up the columns.
        int[] sums = new int[3];
        for (String row : rows) {
            String[] cells = row.split(" ");
            for (int i = 0; i < 3; i++) {
                sums[i] += Integer.parseInt(cells[i + 1]);
            }
        }
        assertEquals(String.valueOf(sums[0]), text(records.getWindow().getDecorView(), R.id.record_claim_count));
        assertEquals(String.valueOf(sums[1]), text(records.getWindow().getDecorView(), R.id.record_order_count));
        assertEquals(String.valueOf(sums[2]), text(records.getWindow().getDecorView(), R.id.record_user_count));
        // At least one order is required, so the matching totals are not just zeros.
        assertTrue(sums[1] > 0);

        // The work type chosen above the days is sent, and handed on to the day's breakdown.
        ((ViewGroup) ((ViewGroup) records.findViewById(R.id.workTypeFilter)).getChildAt(0)).getChildAt(2).performClick();
        waitFor("the part-timers' days", () -> server.lastCall("LXMyList.json").body.get("SearchWorktype").getAsInt() == 2
                && !loading(records) && !recordRows(records).isEmpty());
        ExpandableListView list = records.findViewById(R.id.record_elist);
        // Position getHeaderViewsCount is the first data row after any header views, which here is
        // today.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStartedActivity();
        assertEquals(RecordInfoActivity.class.getName(), next.getComponent().getClassName());
        RecordInfoActivity info = Robolectric.buildActivity(RecordInfoActivity.class, next).setup().get();
        ListView infoList = info.findViewById(R.id.recordInfoListView);
        waitFor("the ways of the day", () -> !listRows(infoList).isEmpty());
        // The breakdown request asks for DetailType 0 on today's date and carries the chosen work
        // type 2, which the screen shows as 兼职.
        assertEquals(0, server.lastCall("LXMyListDetailOfDateOrMonth.json").body.get("DetailType").getAsInt());
        assertEquals(LocalDate.now().toString(), server.lastCall("LXMyListDetailOfDateOrMonth.json").body.get("SearchDate").getAsString());
        assertEquals(2, server.lastCall("LXMyListDetailOfDateOrMonth.json").body.get("SearchWorktype").getAsInt());
        assertEquals("兼职", text(info.getWindow().getDecorView(), R.id.offerTypeTv));

        ((TabLayout) info.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 resends the request with DetailType 1; each returned row's source must be APP or
        // 小程序.
        waitFor("the channels of the day", () -> server.lastCall("LXMyListDetailOfDateOrMonth.json").body.get("DetailType").getAsInt() == 1
                && !listRows(infoList).isEmpty());
        for (View row : listRows(infoList)) {
            assertTrue(text(row, R.id.sourceTv), text(row, R.id.sourceTv).matches("APP|小程序"));
        }
    }

    @Test
    public void memberTabListsGroupsAndMembersAndAFilterReloadsWithIt() {
        RecordActivity records = memberTab(openRecords(SUPERVISOR), server);
        // The member tab first asks with FiltType D.
        assertEquals("D", server.lastCall("LXMyListByMember.json").body.get("FiltType").getAsString());
        List<String> rows = recordRows(records);
        assertTrue(rows.toString(), rows.get(0).startsWith("静安一组 ") && rows.get(1).startsWith("- 周销售 "));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("- 王景区 ")));

        ViewGroup filter = (ViewGroup) ((ViewGroup) records.findViewById(R.id.memberFilterView)).getChildAt(0);
        for (int i = 0; i < filter.getChildCount(); i++) {
            // Opens the filter popup through the filter view tagged Integer 1; position 1 of the
            // popup list then reloads with FiltType M.
            if (Integer.valueOf(1).equals(filter.getChildAt(i).getTag())) {
                filter.getChildAt(i).performClick();
            }
        }
        ((ListView) latestPopup().getContentView().findViewById(R.id.filter_list_view)).performItemClick(null, 1, 1);
        waitFor("this month's members", () -> "M".equals(server.lastCall("LXMyListByMember.json").body.get("FiltType").getAsString())
                && !loading(records));
        assertTrue(recordRows(records).toString(), recordRows(records).get(0).startsWith("静安一组 "));
    }

    @Test
    public void aTabChosenWhileTheListLoadsShowsItsOwnRows() {
        Intent intent = tapCell(openHub(SUPERVISOR), "我的业绩");
        RecordActivity records;
        // The tab is chosen in the same locked block that builds the screen, so server work that
        // takes the lock cannot answer in between.
        synchronized (server) {
            records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
            ((TabLayout) records.findViewById(R.id.tabLayout)).getTabAt(RecordActivity.TAB_MEMBER).select();
        }
        RecordActivity shown = records;
        // The wait also requires that no request is still running, and idle() then runs the
        // main-thread tasks still queued, so the rows read next are final.
        waitFor("the member list", () -> server.lastCall("LXMyListByMember.json") != null && !loading(shown) && noRequestRunning());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = recordRows(records);
        assertTrue(rows.toString(), rows.get(0).startsWith("静安一组 ") && rows.get(1).startsWith("- 周销售 "));
    }

    @Test
    public void aDaysTabChosenBeforeTheOtherTabsAnswerShowsOnlyItsOwnRows() {
        RecordActivity records = openRecords(SUPERVISOR);
        ExpandableListView list = records.findViewById(R.id.record_elist);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStartedActivity();
        RecordInfoActivity info;
        synchronized (server) {
            // The breakdown screen is built under the lock so that its first request cannot answer
            // while it is being created.
            info = Robolectric.buildActivity(RecordInfoActivity.class, next).setup().get();
        }
        // The ways of the day are answered, but not yet shown, when the user picks the channels.
        waitQueued("the ways of the day", () -> server.lastCall("LXMyListDetailOfDateOrMonth.json") != null && noRequestRunning());
        ListView infoList = info.findViewById(R.id.recordInfoListView);
        // Inside the lock the channels tab is chosen and queued work is run; the earlier ways
        // answer must not fill the list, so it stays empty.
        synchronized (server) {
            ((TabLayout) info.findViewById(R.id.tabLayout)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, listRows(infoList).size());
        }
        waitFor("the channels of the day", () -> !listRows(infoList).isEmpty());
        for (View row : listRows(infoList)) {
            assertTrue(text(row, R.id.sourceTv), text(row, R.id.sourceTv).matches("APP|小程序"));
        }
    }

    @Test
    public void memberWithATeamOpensItsMembersAndACouponRowOpensTheCoupons() {
        RecordActivity records = memberTab(openRecords(SUPERVISOR), server);
        tapMember(records, "周销售");
        waitFor("the team popup", () -> latestPopup() != null && latestPopup().isShowing());
        // Tapping a member with a team asks the member endpoint again with that member's SubId,
        // here 5, and shows the answer in a popup titled with the name.
        assertEquals("5", server.lastCall("LXMyListByMember.json").body.get("SubId").getAsString());
        assertEquals("周销售", ((TextView) latestPopup().getContentView().findViewById(R.id.title_txt)).getText().toString());
        ListView team = latestPopup().getContentView().findViewById(R.id.record_list);
        List<String> names = new ArrayList<>();
        for (View row : listRows(team)) {
            names.add(text(row, R.id.record_item_date));
        }
        // The disabled member keeps the records made before.
        assertEquals("[周销售(本人), 吴兼职主管, 卫停用, 韩兼职]", names.toString());

        // The row index in the unwrapped list is used as the click position; that row's coupons
        // open with SId 15.
        team.performItemClick(null, names.indexOf("韩兼职"), 0);
        Intent coupons = nextStartedActivity();
        assertEquals(RecordTodyDetailActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("15", coupons.getStringExtra("SId"));
    }

    @Test
    public void memberWithCouponsOpensTodaysCoupons() {
        RecordActivity records = memberTab(openRecords(SUPERVISOR), server);
        // A member without a team goes straight to the coupon screen; its request carries SaleUID
        // 8.
        tapMember(records, "王景区");
        Intent next = nextStartedActivity();
        assertEquals(RecordTodyDetailActivity.class.getName(), next.getComponent().getClassName());
        RecordTodyDetailActivity coupons = Robolectric.buildActivity(RecordTodyDetailActivity.class, next).setup().get();
        ListView list = coupons.findViewById(R.id.record_detail_list);
        waitFor("the coupons", () -> !listRows(list).isEmpty());
        assertEquals("8", server.lastCall("LXSaleUserCouponList.json").body.get("SaleUID").getAsString());
        View row = listRows(list).get(0);
        assertEquals("700026", text(row, R.id.list_row_col1));
        // The first coupon row shows the coupon number and a time that starts with today's date.
        assertTrue(text(row, R.id.list_row_col2), text(row, R.id.list_row_col2).startsWith(LocalDate.now().toString()));
    }

    @Test
    public void aDayWithOwnOrdersOpensThatDaysOrders() {
        RecordActivity records = openRecords(SALE);
        ExpandableListView list = records.findViewById(R.id.record_elist);
        // For the sale, today's row opens RecordDetailActivity instead of the breakdown; its
        // request's DateTime is today.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = nextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, next).setup().get();
        ListView orders = detail.findViewById(R.id.record_detail_list);
        waitFor("the orders of the day", () -> !listRows(orders).isEmpty());
        assertEquals(LocalDate.now().toString(), server.lastCall("LXMyDetailList.json").body.get("DateTime").getAsString());
        List<String> customers = new ArrayList<>();
        for (View row : listRows(orders)) {
            customers.add(text(row, R.id.record_detail_item_customer));
        }
        assertTrue(customers.toString(), customers.contains("M42297987") && customers.contains("M72778440"));
    }

    @Test
    public void screensWithoutTheirInputCloseAtOnce() {
        // An empty module list makes the hub close at once; RecordInfoActivity built without an
        // intent closes too.
        UserPreference.putAppModuleData(new ArrayList<>());
        assertTrue(Robolectric.buildActivity(MyRecordActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RecordInfoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        // The data is cleared under the lock before any screen asks for it, so the records request
        // can only see empty lists.
        synchronized (server) {
            server.data().orders.clear();
            server.data().claims.clear();
            server.data().newUsers.clear();
        }
        RecordActivity records = openRecords(SUPERVISOR);
        assertEquals(0, recordRows(records).size());
        assertEquals(View.VISIBLE, records.findViewById(R.id.emptyView).getVisibility());
        // The header totals fall back to "0" when there are no rows.
        assertEquals("0", text(records.getWindow().getDecorView(), R.id.record_order_count));
    }
}
