/*
 * Shows a ranking screen with three tabs and a filter bar, and both controls edit one shared
 * RankListRequest. Selecting a tab writes its position into RankType and swaps in a new
 * RankListFragment built from the request. Changing a filter updates fields of the request and
 * posts it on PioneerRxBus to RankListFragment under RX_CODE_RANK_LIST. The same request object is
 * used for every tab and every post, so filters chosen earlier stay in effect after a tab switch.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;

import butterknife.BindView;

import com.android.common.bus.PioneerRxBus;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.manager.PioneerRxBusConstantValue;
import com.ctrip.pioneer.aphone.ui.widget.MemberFilterView;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.request.RankListRequest;

public class RankListActivity extends CustomActionBarActivity {
    public static final String RANK_LIST_REQUEST = "rank_list_request";

    /**
     * -1 matches no tab position, so the first selection always builds a fragment.
     */
    private int mCurrentRankType = -1;
    private RankListRequest rankListRequest = new RankListRequest();

    @BindView(R.id.memberFilterView)
    LinearLayoutCompat memberFilterContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);

        // The title includes the district area when one is stored, and is the plain ranking title
        // otherwise.
        String area = UserPreference.getDistrictArea(getApplicationContext());
        if (TextUtils.isEmpty(area)) {
            setTitle(R.string.main_ranklist);
        } else {
            setTitle(getString(R.string.main_ranklist_arg, area));
        }
        // initFilterView adds a view to memberFilterContentView, so the layout must be set and
        // that field bound before it runs. initTabLayout comes last because adding the first tab
        // selects it and builds the first fragment.
        initFilterView();
        initTabLayout();
    }

    /**
     * 初始化筛选view
     */
    private void initFilterView() {
        MemberFilterView.ParamsBuilder paramsBuilder = new MemberFilterView.ParamsBuilder().setRanking(true);
        memberFilterContentView.addView(new MemberFilterView(this,
                paramsBuilder,
                (childIdx, childType, value) -> {
                    // Only the work type and way tabs change the request. Any other type still
                    // reloads with the current filters.
                    switch (childType) {
                        case MemberFilterView.TYPE_WORK_TYPE: {
                            rankListRequest.SearchWorktype = value.valueIdx;
                            break;
                        }
                        case MemberFilterView.TYPE_WAY: {
                            rankListRequest.SearchChannel = value.valueIdx;
                            break;
                        }
                    }
                    loadData(rankListRequest);
                },
                (selectedGeoRangeList, selectedChannelList) -> {
                    // A null or empty selection clears the city filter. Otherwise null entries and
                    // ids of 0 or below are dropped, so ids [0, 5, 7] become [5, 7], and a
                    // selection made only of such entries leaves an empty list rather than null.
                    rankListRequest.FilterCityList = (selectedGeoRangeList == null || selectedGeoRangeList.isEmpty()) ? null : Stream.of(selectedGeoRangeList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
                    rankListRequest.FilterGroupList = (selectedChannelList == null || selectedChannelList.isEmpty()) ? null : Stream.of(selectedChannelList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
                    loadData(rankListRequest);
                },
                selectedList -> {
                    // This callback writes the same FilterGroupList field as the channel list
                    // above, so whichever of the two fires last decides the group filter.
                    rankListRequest.FilterGroupList = (selectedList == null || selectedList.isEmpty()) ? null : Stream.of(selectedList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
                    loadData(rankListRequest);
                }));
    }

    /**
     * 通过总线把筛选条件发给排行榜列表
     */
    private void loadData(RankListRequest rankListRequest) {
        PioneerRxBus.Instance()
                .post(RankListFragment.class, PioneerRxBusConstantValue.RX_CODE_RANK_LIST, rankListRequest);
    }

    /**
     * 初始化排行榜榜单tab
     */
    private void initTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The tab position is used directly as the rank type, so the tab order must match
                // the RankType values.
                if (mCurrentRankType != position) {
                    mCurrentRankType = position;
                    rankListRequest.RankType = mCurrentRankType;
                    Fragment rankListFragment = RankListFragment
                            .newInstance(rankListRequest);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.main_content, rankListFragment);
                    // commitAllowingStateLoss lets the swap go through even after the activity
                    // state has been saved, at the cost that the transaction may not be restored.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //set tab title
        Stream.of(R.string.rank_list_tab_today,
                R.string.rank_list_tab_month,
                R.string.rank_list_tab_monthGVM)
                .forEachIndexed((index, value) ->
                        tabLayout.addTab(tabLayout.newTab().setText(value), index, index == 0));
    }

}
