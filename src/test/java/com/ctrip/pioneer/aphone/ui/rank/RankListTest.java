/*
 * Robolectric tests of the ranking screen opened from the home screen's 排行榜 cell. They check both
 * the LXRankList requests it sends (rank type, city, group and work-type filters) and the rows its
 * adapter draws. setUp logs in, opens the screen through the cell and waits for a first non-empty
 * ranking. Helpers build rows by calling the adapter's getView directly and find filter tabs by
 * their Integer tag. They also work the filter dialogs by binding each RecyclerView entry by hand.
 * assertRanked is the shared check that ranks count up from 1 while figures never rise.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListTest {
    private BackendServer server;
    private RankListActivity activity;

    @Before
    public void setUp() {
        server = backend();
        loginAs("13800000004");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built from the intent that tapping the home cell produced, so the screen gets the same
        // extras as in the app.
        activity = Robolectric.buildActivity(RankListActivity.class, tapCell(home, "排行榜")).setup().get();
        // Every test starts only after the first load has drawn rows.
        waitFor("the first ranking", () -> !rows().isEmpty());
    }

    private View list() {
        // The ranking list and its column header live in the view of the fragment held in
        // main_content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
    }

    /** Each row as "rank name city figure", drawn by the screen's adapter. */
    private List<String> rows() {
        ListView listView = ((PullToRefreshListView) list().findViewById(R.id.top_list)).getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // Header views make the ListView wrap its adapter. Unwrapping it keeps header rows out of
        // the result and lines positions up with the data. A null adapter gives an empty list.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a new row each time, so rows are read
            // without the list being laid out.
            rows.add(line(adapter.getView(i, null, listView)));
        }
        return rows;
    }

    /**
     * Rank, name, city and figure joined by single spaces. assertRanked splits on spaces, so it
     * relies on names and cities having none.
     */
    private static String line(View row) {
        return text(row, R.id.rank_rank_txt) + " " + text(row, R.id.rank_name_txt) + " " + text(row, R.id.rank_city_txt)
                + " " + text(row, R.id.rank_order_num_txt);
    }

    /**
     * Each row's first cell must equal its 1-based position. Its fourth cell, parsed as a
     * BigDecimal so that amounts such as 12.50 parse too, must not exceed the previous one:
     * figures 30, 30, 12 pass, while 12, 30 fails. The message lists all rows.
     */
    private void assertRanked(List<String> rows) {
        BigDecimal last = null;
        for (int i = 0; i < rows.size(); i++) {
            String[] cells = rows.get(i).split(" ");
            assertEquals(String.valueOf(i + 1), cells[0]);
            BigDecimal figure = new BigDecimal(cells[3]);
            assertTrue(rows.toString(), last == null || last.compareTo(figure) >= 0);
            last = figure;
        }
    }

    private View filterTab(int type) {
        // The tabs are the children of the first child of memberFilterView, each tagged with its
        // filter type as an Integer.
        ViewGroup filter = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.memberFilterView)).getChildAt(0);
        for (int i = 0; i < filter.getChildCount(); i++) {
            if (Integer.valueOf(type).equals(filter.getChildAt(i).getTag())) {
                return filter.getChildAt(i);
            }
        }
        // Fails the test when no tab has that type.
        throw new AssertionError("no filter tab " + type);
    }

    /** Opens the range (3) or channel (5) dialog, ticks the entry and taps done (reopens until it is offered). */
    private void choose(int type, String name) {
        View tab = filterTab(type);
        waitFor(name + " in the filter", () -> {
            // The tab may stay hidden until its options have loaded. Returning false lets the wait
            // poll again.
            if (tab.getVisibility() != View.VISIBLE) {
                return false;
            }
            tab.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView entries = dialog.findViewById(R.id.filterLevelF_rv);
            RecyclerView.Adapter adapter = entries.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Creating and binding a holder for each position checks every entry, whether or
                // not the RecyclerView has laid it out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(entries, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (name.equals(text(holder.itemView, R.id.desc_tv))) {
                    holder.itemView.performClick();
                    dialog.findViewById(R.id.done_btn).performClick();
                    return true;
                }
            }
            // When the entry is not offered yet, the dialog is dismissed so the next poll opens a
            // new one with the current data.
            dialog.cancel();
            return false;
        });
    }

    @Test
    public void homeCellListsTodaysOrderRanking() {
        // The home cell asks for RankType 0, and the column header reads 订单数.
        assertEquals(0, server.lastCall("LXRankList.json").body.get("RankType").getAsInt());
        assertEquals("订单数", text(list(), R.id.rank_order_num_txt));
        List<String> rows = rows();
        // Every enabled sale user of the seed, best first.
        assertEquals(rows.toString(), 10, rows.size());
        assertRanked(rows);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.matches("\\d+ 蒋杭州 杭州市 \\d+")));
    }

    @Test
    public void switchingTabReloadsWithItsRankTypeAndColumn() {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab index 2 sends RankType 2. Also waiting for rows keeps the checks off a list that is
        // still empty during the reload.
        waitFor("the trade amount ranking", () -> server.lastCall("LXRankList.json").body.get("RankType").getAsInt() == 2
                && !rows().isEmpty());
        assertEquals("交易额", text(list(), R.id.rank_order_num_txt));
        assertRanked(rows());
        // Figures on this tab carry a decimal part, unlike order counts.
        assertTrue(rows().get(0), rows().get(0).matches("1 \\S+ \\S+ \\d+\\.\\d+"));
    }

    @Test
    public void choosingACitySendsItAndListsOnlyThatCity() {
        choose(3, "杭州市");
        waitFor("the filtered ranking", () -> rows().size() == 1);
        // The request's FilterCityList is compared in its JSON text form.
        assertEquals("[7]", server.lastCall("LXRankList.json").body.get("FilterCityList").toString());
        assertTrue(rows().get(0), rows().get(0).startsWith("1 蒋杭州 杭州市 "));

        // The channel dialog now offers the groups of that city.
        choose(5, "西湖一组");
        // Requests before the group choice lack FilterGroupList, so the wait ends only at the
        // group request. The city filter stays in that same request.
        waitFor("the group filter", () -> server.lastCall("LXRankList.json").body.has("FilterGroupList") && rows().size() == 1);
        assertEquals("[201]", server.lastCall("LXRankList.json").body.get("FilterGroupList").toString());
        assertEquals("[7]", server.lastCall("LXRankList.json").body.get("FilterCityList").toString());
    }

    @Test
    public void aFilterChangedWhileTheRankingLoadsIsLoadedToo() {
        // The unfiltered rows, compared at the end once the filter is back to work type 0.
        List<String> all = rows();
        int before = server.calls().size();
        // Both changes are made while holding the server's monitor: first to work type 2, then
        // back to 0. The second change therefore comes while the load for the first is still
        // waiting for its answer.
        synchronized (server) {
            for (int workType : new int[]{2, 0}) {
                filterTab(0).performClick();
                ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                        .findViewById(R.id.filter_list_view)).performItemClick(null, workType, workType);
                // The change reaches the list, whose load then waits for its answer.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Only calls made after the changes count. The wait needs a LXRankList call with
        // SearchWorktype 0, no running request and a hidden loading indicator, and the final rows
        // must equal the rows from the start.
        waitFor("the ranking of all work types", () -> server.calls().subList(before, server.calls().size()).stream()
                .anyMatch(c -> c.name.equals("LXRankList.json") && c.body.get("SearchWorktype").getAsInt() == 0)
                && noRequestRunning() && activity.findViewById(R.id.contentLoading).getVisibility() != View.VISIBLE);
        assertEquals(all, rows());
    }

    @Test
    public void filtersThatMatchNobodyShowAnEmptyList() {
        // The Beijing city filter alone leaves one row. Adding work type 2 on top of it matches
        // nobody.
        choose(3, "北京市");
        waitFor("the Beijing ranking", () -> rows().size() == 1);
        filterTab(0).performClick();
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.filter_list_view);
        choices.performItemClick(null, 2, 2);
        // An empty list alone can also appear mid-load. The other two conditions make sure the
        // work-type request was sent and loading has ended.
        waitFor("the empty ranking", () -> rows().isEmpty()
                && server.lastCall("LXRankList.json").body.get("SearchWorktype").getAsInt() == 2
                && activity.findViewById(R.id.contentLoading).getVisibility() != View.VISIBLE);
        // The screen stays open on an empty answer.
        assertFalse(activity.isFinishing());
    }
}
