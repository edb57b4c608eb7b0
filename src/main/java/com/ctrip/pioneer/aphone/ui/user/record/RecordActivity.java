/*
 * Shows a user's record counts in an expandable list with two tabs: one lists rows by date, the
 * other lists rows by member group, each with expandable children. The header holds the totals, a
 * work-type filter for the date tab and a member filter that edits memberReq. Every tab change or
 * filter pick goes through loadData. loadData resets the shared list and childs, sends one request
 * tagged with lastTag and fills the lists from the answer. The adapter reads those same lists, so
 * afterwards only notifyDataSetChanged is needed. In the member tab, clicking a child opens a
 * popup or a detail screen.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.common.utils.ViewUtils;
import com.annimon.stream.Stream;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.record.manager.AgentRecordPopupWindow;
import com.ctrip.pioneer.aphone.ui.user.record.today.RecordTodyDetailActivity;
import com.ctrip.pioneer.aphone.ui.widget.MemberFilterView;
import com.ctrip.pioneer.aphone.ui.widget.OfferRuleFilterView;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.RecordItem;
import com.ctrip.pioneer.common.model.entity.MyListByMemberChildEntity;
import com.ctrip.pioneer.common.model.entity.MyListByMemberEntity;
import com.ctrip.pioneer.common.model.request.MyListByMemberRequest;
import com.ctrip.pioneer.common.model.response.MyListByMemberResponse;
import com.ctrip.pioneer.common.model.response.MyListResponse;
import com.ctrip.pioneer.utils.PioneerUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends CustomActionBarActivity implements ExpandableListView.OnChildClickListener {
    public static final int TAB_DATE = 0;
    public static final int TAB_MEMBER = 1;

    private RecordExpandableListViewAdapter adapter;
    private ExpandableListView listView;
    private View emptyView;
    private TextView claimCountTextView, orderCountTextView, userCountTextView, headerTitleText;
    private LinearLayoutCompat workTypeFilter, memberFilterContentView;

    /**
     * currTabIndex starts at -1, so the first tab selection always differs from it and triggers a
     * load. workType is the index picked in the header's work-type filter and is sent with each
     * date tab load.
     */
    private int currTabIndex = -1, workType;
    /**
     * list and childs are shared by reference with the adapter. In the member tab, entry i of
     * childs holds the children of group i in list; the date tab leaves childs empty.
     */
    private final List<RecordItem> list = new ArrayList<>();
    private final List<List<MyListByMemberChildEntity>> childs = new ArrayList<>();
    /**
     * Tag of the pending list load, or null when none is pending; an answer carrying any other tag
     * is dropped.
     */
    private String lastTag;

    /**
     * Filter state for the member tab: the member filter callbacks write into it, and loadData
     * sends it as it stands.
     */
    final MyListByMemberRequest memberReq = new MyListByMemberRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        setRightButton(null);
        listView = (ExpandableListView) findViewById(R.id.record_elist);
        listView.setGroupIndicator(null);
        // The header must exist before initTabViews, because the first selected tab sets
        // headerTitleText and the filters' visibility and then calls loadData.
        addHeader();
        initTabViews();
        // Replaces the adapter that reset built during that first load, over the same list and
        // childs, so data that arrives later still shows.
        adapter = new RecordExpandableListViewAdapter(this, list, childs);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(adapter);
        listView.setOnChildClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void addHeader() {
        final View view = LayoutInflater.from(this).inflate(R.layout.record_header, null);
        emptyView = view.findViewById(R.id.emptyView);
        workTypeFilter = (LinearLayoutCompat) view.findViewById(R.id.workTypeFilter);
        memberFilterContentView = (LinearLayoutCompat) view.findViewById(R.id.memberFilterView);

        claimCountTextView = (TextView) view.findViewById(R.id.record_claim_count);
        orderCountTextView = (TextView) view.findViewById(R.id.record_order_count);
        userCountTextView = (TextView) view.findViewById(R.id.record_user_count);
        headerTitleText = (TextView) view.findViewById(R.id.header_title_text);

        // Each pick in this filter goes to workTypeFilter, which stores the index and reloads.
        workTypeFilter.addView(new OfferRuleFilterView(CAFoundation.getContext(), this::workTypeFilter));
        showLoadingViews(true);

        memberFilterContentView.setVisibility(View.GONE);
        MemberFilterView.ParamsBuilder paramsBuilder = new MemberFilterView.ParamsBuilder();
        String[] dateFilterArrValue = getResources().getStringArray(R.array.member_DateFilter_Value);
        String[] dateFilterArr = getResources().getStringArray(R.array.member_DateFilter);
        paramsBuilder.dateFilter(new Pair<>(dateFilterArr, dateFilterArrValue));
        // Until the user picks a date range, requests use the first value of the date filter
        // array.
        memberReq.FiltType = dateFilterArrValue[0];

        memberFilterContentView.addView(new MemberFilterView(
                getActivity(), paramsBuilder, (childIdx, type, member) -> {
            // Each pick updates one field of memberReq and then reloads; for any other type the
            // request is reloaded unchanged.
            switch (type) {
                case MemberFilterView.TYPE_WORK_TYPE:
                    memberReq.SearchWorktype = member.valueIdx;
                    break;
                case MemberFilterView.TYPE_DATE:
                    memberReq.FiltType = member.valueStr;
                    break;
                case MemberFilterView.TYPE_WAY:
                    memberReq.SearchChannel = member.valueIdx;
                    break;
                case MemberFilterView.TYPE_CHANNEL:
                    memberReq.SearchGroupType = member.valueStr;
                    break;
            }
            loadData();
        }, (selectedGeoRangeList, selectedChannelList) -> {
            // Only non-null entries with an id above 0 are kept, so [null, id 0, id 5] gives [5].
            // A null or empty selection sets the field to null, while a selection with no valid
            // ids gives an empty list.
            memberReq.FilterCityList = selectedGeoRangeList == null || selectedGeoRangeList.isEmpty()
                    ? null : Stream.of(selectedGeoRangeList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            memberReq.FilterGroupList = selectedChannelList == null || selectedChannelList.isEmpty()
                    ? null : Stream.of(selectedChannelList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            loadData();
        }, selectedList -> {
            memberReq.FilterGroupList = selectedList == null || selectedList.isEmpty() ? null :
                    Stream.of(selectedList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            loadData();
        }));

        // Added as a header that cannot be selected, so the totals and filters scroll together
        // with the rows.
        listView.addHeaderView(view, null, false);
    }

    private void initTabViews() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                // Reselecting the current tab does nothing; only a real change switches the header
                // title, the filter visibility and the data.
                if (currTabIndex != position) {
                    currTabIndex = position;
                    headerTitleText.setText(currTabIndex == TAB_DATE ? R.string.record_header_date : R.string.record_header_level);
                    // Sale users never see the work-type filter, and other users see it only in
                    // the date tab. Part-sale users never see the member filter.
                    if (PioneerUtilsKt.isSaleUser()) {
                        workTypeFilter.setVisibility(View.GONE);
                    } else {
                        workTypeFilter.setVisibility(currTabIndex == TAB_DATE ? View.VISIBLE : View.GONE);
                    }
                    memberFilterContentView.setVisibility(currTabIndex == TAB_DATE ? View.GONE : View.VISIBLE);
                    if(PioneerUtilsKt.isPartSaleUser()) {
                        memberFilterContentView.setVisibility(View.GONE);
                    }
                    loadData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tabs are added in TAB_DATE, TAB_MEMBER order, so their positions match those constants.
        // The date tab is added as selected, which fires onTabSelected and the first load.
        Stream.of(R.string.record_tab_date, R.string.record_tab_member)
                .forEachIndexed((position, item) -> tabLayout
                        .addTab(tabLayout.newTab().setText(item), position, position == TAB_DATE));
    }

    /**
     * Keeps the picked index for the next date tab request and reloads at once; the value string
     * is not stored.
     */
    private void workTypeFilter(int index, String value) {
        workType = index;
        loadData();
    }

    /**
     * Read by the adapter when a date row opens RecordInfoActivity.
     */
    public int getWorkType() {
        return workType;
    }

    @Override
    protected void onRightButtonClick() {
    }

    /**
     * Empties the shared lists and binds a fresh adapter over them, so no rows from the previous
     * tab or filter stay visible while the new load runs. The totals show 0 until an answer
     * arrives.
     */
    private void reset() {
        list.clear();
        childs.clear();
        adapter = new RecordExpandableListViewAdapter(this, list, childs);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(adapter);
        listView.setOnChildClickListener(this);
        claimCountTextView.setText("0");
        orderCountTextView.setText("0");
        userCountTextView.setText("0");
    }

    /**
     * Posted to the UI thread because it is called from request callbacks. The empty view shows
     * when there is no adapter or the adapter has no groups.
     */
    private void notifyDataSetChanged() {
        runOnUiThread(() -> {
            ViewUtils.setVisibility(emptyView, adapter == null || adapter.isEmpty());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadData() {
        // A new load replaces a pending one: the older answer no longer matches lastTag and is
        // ignored when it arrives.
        lastTag = ApiClient.generateTag();
        showLoadingViews(true);
        reset();
        if (currTabIndex == TAB_DATE) {
            ApiClient.myList(this, lastTag, false, UserPreference.getUid(this), workType,
                    new ApiCallback<MyListResponse>() {
                        @Override
                        public void success(String tag, MyListResponse rsp) {
                            // Answers for an older load are dropped here and again in onCompleted,
                            // so stale rows never mix into the lists.
                            if (!tag.equals(lastTag)) return;
                            listView.setVisibility(View.VISIBLE);
                            claimCountTextView.setText(String.valueOf(rsp.ClaimCount));
                            orderCountTextView.setText(String.valueOf(rsp.OrderCount));
                            userCountTextView.setText(String.valueOf(rsp.LXUserCount));
                            // Date rows have no children, so childs stays empty and every group
                            // reports zero children.
                            childs.clear();
                            if (rsp.isSuccess() && rsp.CountList.size() > 0) {
                                // Each non-null entry becomes one group row. An unsuccessful or
                                // empty answer leaves the list empty, which keeps the empty view
                                // shown.
                                list.addAll(Stream.of(rsp.CountList)
                                        .filter(item -> item != null)
                                        .map(RecordItem::new).toList());
                            }
                        }

                        @Override
                        public boolean failure(String tag, ApiException e) {
                            return false;
                        }

                        @Override
                        public void onCompleted(String tag) {
                            if (!tag.equals(lastTag)) return;
                            // Clearing the tag marks that no list load is pending.
                            lastTag = null;
                            // Rows are redrawn only here, after the whole answer has been added,
                            // through a single notifyDataSetChanged call.
                            showLoadingViews(false);
                            notifyDataSetChanged();
                        }
                    });
        } else if (currTabIndex == TAB_MEMBER) {
            // When the group type equals this fixed label, it is cleared to null so the request
            // carries no group-type filter. memberReq keeps that null for later loads.
            if ("全部".equals(memberReq.SearchGroupType))
                memberReq.SearchGroupType = null;
            ApiClient.myMemberList(this, memberReq, lastTag, false, UserPreference.getUid(getApplicationContext()),
                    new ApiCallback<MyListByMemberResponse>() {
                        @Override
                        public void success(String tag, MyListByMemberResponse rsp) {
                            if (!tag.equals(lastTag)) return;
                            listView.setVisibility(View.VISIBLE);
                            claimCountTextView.setText(String.valueOf(rsp.ClaimCount));
                            orderCountTextView.setText(String.valueOf(rsp.OrderCount));
                            userCountTextView.setText(String.valueOf(rsp.LXUserCount));
                            // Each group and its children are added together, so index i in childs
                            // stays in step with index i in list, which the adapter relies on.
                            if (rsp.isSuccess() && rsp.getCountList().size() > 0) {
                                Stream.of(rsp.getCountList())
                                        .filter(item -> null != item)
                                        .forEach(item -> {
                                            list.add(new RecordItem(item));
                                            childs.add(item.getChilds());
                                        });
                            }
                        }

                        @Override
                        public boolean failure(String tag, ApiException e) {
                            return false;
                        }

                        @Override
                        public void onCompleted(String tag) {
                            if (!tag.equals(lastTag)) return;
                            lastTag = null;
                            showLoadingViews(false);
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only member tab children react. Any non-null child consumes the click, even when it
        // opens nothing.
        if (currTabIndex == TAB_MEMBER && adapter != null && !adapter.isEmpty()) {
            final MyListByMemberChildEntity childItem = adapter.getChild(groupPosition, childPosition);
            if (childItem != null) {
                // isNeedDetail takes priority over needShowCoupon when both hold; the same two
                // flags decide whether the adapter shows a child's arrow.
                if (childItem.isNeedDetail()) {
                    loadAgentRecordData(childItem.getSubId(), childItem.getChildName());
                } else if (childItem.needShowCoupon()) {
                    RecordTodyDetailActivity.launch(this, childItem.getSubId());
                }
                return true;
            }
        }
        return false;
    }

    private void loadAgentRecordData(String subId, String title) {
        // Runs only when there is a subId and no list load is pending, so the tag sent with this
        // request is always null.
        if (TextUtils.isEmpty(subId) || lastTag != null) {
            return;
        }
        // Works on a copy so that SubId never reaches memberReq or later list loads. If cloning
        // yields null, a blank request without any filters is used.
        MyListByMemberRequest req = memberReq.clone();
        if (req == null) {
            req = new MyListByMemberRequest();
        }
        req.SubId = subId;
        ApiClient.myMemberList(this, req, lastTag, true, UserPreference.getUid(this),
                new ApiCallback<MyListByMemberResponse>() {
                    @Override
                    public void success(String tag, MyListByMemberResponse rsp) {
                        // Only the children of the first entity in the answer are shown. The popup
                        // still opens, with an empty list, when the answer is null, unsuccessful
                        // or empty.
                        final List<MyListByMemberChildEntity> list = new ArrayList<>();
                        if (rsp != null && rsp.isSuccess() && !rsp.getCountList().isEmpty()) {
                            final MyListByMemberEntity item = rsp.getCountList().get(0);
                            if (item != null) {
                                list.addAll(item.getChilds());
                            }
                        }
                        // The popup is anchored to the activity's root_view.
                        new AgentRecordPopupWindow(getActivity(), title, list).showPop(findViewById(R.id.root_view));
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        return false;
                    }

                    @Override
                    public void onCompleted(String tag) {
                        // Sent while no list load was pending, so it clears only a tag that is
                        // still its own, never that of a list load started meanwhile.
                        if (TextUtils.equals(tag, lastTag)) lastTag = null;
                    }
                });
    }
}
