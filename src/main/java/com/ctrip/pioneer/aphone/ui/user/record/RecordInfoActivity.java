/*
 * Shows, for one date passed in the intent, a table of per-source counts split by a two-tab
 * switch. launch packs the date and work type into extras, and onCreate copies them into the one
 * request object that every load reuses. initViews builds the list header, whose tab bar drives
 * load: each load stamps the current tab index into the request as its detail type and fills the
 * adapter from the response. Pull-to-refresh reloads the same tab without clearing rows, while
 * switching tabs clears them and shows the loading view first.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.common.utils.GUIDUtils;
import com.android.common.utils.StringUtils;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.widget.CPSPListView;
import com.ctrip.pioneer.common.model.request.MyListDetailOfDateOrMonthRequest;
import com.ctrip.pioneer.common.model.response.MyListDetailOfDateOrMonthResponse;

public class RecordInfoActivity extends CustomActionBarActivity {
    private static final String EXTRA_FILTER_TYPE = "filter_type";
    private static final String EXTRA_DATE = "date";

    public static void launch(Activity activity, String searchDate, int searchWorkType) {
        Intent intent = new Intent(activity, RecordInfoActivity.class);
        intent.putExtra(EXTRA_FILTER_TYPE, searchWorkType);
        intent.putExtra(EXTRA_DATE, searchDate);
        activity.startActivity(intent);
    }

    @BindView(R.id.recordInfoListView)
    CPSPListView listView;

    private View headerView;
    private RecordInfoAdapter adapter;
    private int currTabIndex = 0;
    /**
     * Built once and changed on each load: the date and work type stay fixed for the activity's
     * life, while DetailType follows the selected tab.
     */
    private final MyListDetailOfDateOrMonthRequest req = new MyListDetailOfDateOrMonthRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req.SearchDate = getIntent().getStringExtra(EXTRA_DATE);
        req.SearchWorktype = getIntent().getIntExtra(EXTRA_FILTER_TYPE, 0);
        // A missing or blank date ends the activity before any layout or request is made, so later
        // code can count on a non-empty date.
        if (StringUtils.isNullOrWhiteSpace(req.SearchDate)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_record_info);
        initViews();
    }

    /**
     * initListView must run first because it assigns headerView, which the tab setup and the label
     * lookups below read.
     */
    private void initViews() {
        initListView();
        initTabViews();

        // Picks the work_type label whose index equals the requested work type. For work type 2
        // the third entry is shown; an index past the end or a negative one matches nothing, so
        // the first entry is used instead.
        Optional<String> filterOpt = Stream.of(getResources().getStringArray(R.array.work_type))
                .filterIndexed((index, value) -> index == req.SearchWorktype).findFirst();

        ((TextView) headerView.findViewById(R.id.offerTypeTv))
                .setText(filterOpt != null && filterOpt.isPresent() ? filterOpt.get() : getResources().getStringArray(R.array.work_type)[0]);
        ((TextView) headerView.findViewById(R.id.dateTv)).setText(req.SearchDate);
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_record_info_header, null, false);
        listView.addHeaderView(headerView);

        listView.setPullRefreshEnable(true);
        // Pull-refresh keeps the rows already shown until the new answer replaces them.
        listView.setPListViewListener(() -> load(true));

        adapter = new RecordInfoAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initTabViews() {
        TabLayout tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);
        // The listener is attached before the tabs are added, so selecting the first tab while
        // adding it fires onTabSelected and starts the first load with tab 0.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currTabIndex = tab.getPosition();
                load(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab retries only when nothing is shown, and does so without
                // clearing rows or showing the loading view.
                if (adapter.isEmpty()) load(true);
            }
        });

        // The third argument selects only the tab at index 0.
        Stream.of("拉新方式", "渠道分类").forEachIndexed((index, value) -> tabLayout.addTab(tabLayout.newTab().setText(value), index, index == 0));
    }

    private void load(boolean isPullRefresh) {
        if (!isPullRefresh) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            showLoadingViews(true);
        }

        req.DetailType = currTabIndex;
        // Captured so the callback can tell whether the tab changed while the request was in
        // flight.
        final int detailType = currTabIndex;
        ApiClient.getMyListDetailOfDateOrMonth(this, GUIDUtils.guid(), false, req, new ApiCallback<MyListDetailOfDateOrMonthResponse>() {
            @Override
            public void onCompleted(String tag) {
                // Skipped once the activity is finishing, since its views are being torn down.
                if (isFinishing()) return;
                showLoadingViews(false);
                listView.completeRefresh();
            }

            @Override
            public boolean failure(String tag, ApiException exception) {
                return false;
            }

            @Override
            public void success(String tag, MyListDetailOfDateOrMonthResponse rsp) {
                // An answer for a tab no longer selected is dropped, so its rows never show
                // under the current tab.
                if (isFinishing() || detailType != currTabIndex) return;
                adapter.setData(rsp.CountList);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
