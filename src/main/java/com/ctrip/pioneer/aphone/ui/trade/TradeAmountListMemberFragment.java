/*
 * Shows trade amounts grouped by member in an expandable list, with a header that holds the total
 * and a filter bar. Each filter callback writes its choice into the shared request object and
 * reloads. loadData sends that request, and loadSuccess copies year, month and total from the
 * response into fields, refills the adapter, then refreshes the header and the empty view. Tapping
 * a child row that needs detail opens a detail screen with the current date filter and the year or
 * month from the last response. The header views must exist before loadSuccess runs, because it
 * reads mHeaderView and emptyView.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.ViewUtils;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.widget.MemberFilterView;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.HContentViewRes;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.model.TradeAmountFactory;
import com.ctrip.pioneer.common.model.entity.TradeAmountByMemberChildEntity;
import com.ctrip.pioneer.common.model.extras.SaleMainTradeAmountListActivityExtraBundle;
import com.ctrip.pioneer.common.model.request.MyListOfTradeAmountByMemberRequest;
import com.ctrip.pioneer.common.model.response.MyListOfTradeAmountByMemberResponse;
import com.ctrip.pioneer.utils.PioneerUtilsKt;

import java.math.BigDecimal;
import java.util.Arrays;

@HContentViewRes(R.layout.fragment_trade_amount_member)
public class TradeAmountListMemberFragment extends TradeAmountListFragment<MyListOfTradeAmountByMemberResponse> implements ExpandableListView.OnChildClickListener {

    private View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListView() {
        super.initListView();
        // Hides the default expand arrow. The adapter is both the data source and the group click
        // listener.
        getListView().setGroupIndicator(null);
        mAdapter = new TradeAmountListMemberAdapter(getActivity());
        getListView().setAdapter(mAdapter);
        getListView().setOnChildClickListener(this);
        getListView().setOnGroupClickListener(mAdapter);
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent. The match-parent/wrap-content params are applied when the
        // view is added to mHeaderView further down.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_amount_member_item_header, null, false);
        LinearLayoutCompat memberFilterView = view.findViewById(R.id.memberFilterView);
        emptyView = view.findViewById(R.id.emptyView);
        ViewUtils.setBackgroundColor(emptyView, R.color.windowBackground);
        // Part-sale users see no filter bar, although the filter view is still built and added
        // into the hidden container.
        if (PioneerUtilsKt.isPartSaleUser()){
            memberFilterView.setVisibility(View.GONE);
        }
        MemberFilterView.ParamsBuilder paramsBuilder = new MemberFilterView.ParamsBuilder();
        paramsBuilder.dateFilter(new Pair<>(dateFilterArr, dateFilterArrValue));
        // The date filter starts on the second option. The next line sets the request to the same
        // value, so the first load matches what the bar shows.
        paramsBuilder.setDateFilterPosition(1);
        req.FiltType = dateFilterArrValue[1];
        // This callback handles the single-value filters. Worker type and sale channel send the
        // option index, while date and position send the option string. Every change triggers a
        // reload.
        memberFilterView.addView(new MemberFilterView(getActivity(), paramsBuilder, (childIdx, childType, value) -> {
            switch (childType) {
                case MemberFilterView.TYPE_WORK_TYPE://按照员工类型筛选
                    req.SearchWorktype = value.valueIdx;
                    break;
                case MemberFilterView.TYPE_DATE: //按照时间筛选
                    req.FiltType = value.valueStr;
                    break;
                case MemberFilterView.TYPE_WAY://按售卖渠道筛选
                    req.SearchChannel = value.valueIdx;
                    break;
                case MemberFilterView.TYPE_CHANNEL://按职位筛选
                    req.SearchGroupType= value.valueStr;
                    break;
            }
            loadData();
        }, (selectedGeoRangeList, selectedChannelList) -> {
            // A null or empty selection becomes null, so the request carries no filter. Otherwise
            // entries that are null or have an id of zero or below are dropped, e.g. ids [0, 12,
            // 7] send [12, 7].
            req.FilterCityList = selectedGeoRangeList == null || selectedGeoRangeList.isEmpty() ? null : Stream.of(selectedGeoRangeList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            req.FilterGroupList = selectedChannelList == null || selectedChannelList.isEmpty() ? null : Stream.of(selectedChannelList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            loadData();
        }, selectedList -> {//售卖渠道回调
            req.FilterGroupList = selectedList == null || selectedList.isEmpty() ? null : Stream.of(selectedList).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            loadData();
        }), new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Sale users and part users do not see the trade total section of the header.
        if (PioneerUtilsKt.isSaleUser() || PioneerUtilsKt.isPartUser()){
            view.findViewById(R.id.header_trade_layout).setVisibility(View.GONE);
        }
        mHeaderView.addView(view, params);
        TextView totalAmountTipTv = view.findViewById(R.id.total_amount_tips_tv);
        // The tip text follows role rank, checked from national level down to city. Any other role
        // hides the tip.
        if (PioneerUtilsKt.isNationalDirectorAndOnTop()) {
            ViewUtils.setText(totalAmountTipTv, R.string.total_amount_tips_country);
        } else if (PioneerUtilsKt.isAreaManager() || PioneerUtilsKt.isAreaDirector()) {
            ViewUtils.setText(totalAmountTipTv, R.string.total_amount_tips_area);
        } else if (PioneerUtilsKt.isCityManager()) {
            ViewUtils.setText(totalAmountTipTv, R.string.total_amount_tips_city);
        } else {
            ViewUtils.setVisibility(totalAmountTipTv, View.GONE);
        }
    }

    private void updateHeaderViewValue() {
        TextView totalAmountTv = mHeaderView.findViewById(R.id.total_amount_tv);
        // Called only after a successful load has set totalTradeAmount.
        totalAmountTv.setText(TradeAmountFactory.formatTradeAmount(totalTradeAmount));
    }

    private final MyListOfTradeAmountByMemberRequest req = new MyListOfTradeAmountByMemberRequest();
    /**
     * Labels and request values are parallel arrays: one index gives a date option's display text
     * and the value sent as FiltType.
     */
    private final String[] dateFilterArr = MyApplication.mContext.getResources().getStringArray(R.array.member_DateFilter_TradeAmount);
    private final String[] dateFilterArrValue = MyApplication.mContext.getResources().getStringArray(R.array.member_DateFilter_TradeAmount_Value);
    /**
     * year and month come from the last successful response and feed the subtitle of the detail
     * screen.
     */
    private int year;
    private int month;
    private BigDecimal totalTradeAmount;

    private TradeAmountListMemberAdapter mAdapter;

    @Override
    public ExpandableListView getListView() {
        return (ExpandableListView) mListView;
    }

    @Override
    public boolean isEmpty() {
        // Returns true before the adapter exists, so a list that has not been built counts as
        // empty.
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    protected void loadData(String tag) {
        // When the position filter holds the catch-all entry "全部", it is cleared to null so the
        // request carries no position filter.
        if ("全部".equals(req.SearchGroupType)) {
            req.SearchGroupType = null;
        }
        ApiClient.myListOfTradeAmountByMember(getActivity(), req, tag, false, callback);
    }

    @Override
    protected void loadSuccess(String tag, MyListOfTradeAmountByMemberResponse resObj) {
        // A failed or null response leaves the previous rows, total and empty view as they were.
        if (resObj != null && resObj.isSuccess()) {
            year = resObj.Year;
            month = resObj.Month;
            totalTradeAmount = resObj.TotalTradeAmount;
            mAdapter.setData(resObj.getCountList());
            mAdapter.notifyDataSetChanged();
            updateHeaderViewValue();
            ViewUtils.setVisibility(emptyView, isEmpty());
        }
    }

    @Override
    protected void loadFailure(String tag, ApiException e) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean handled = false;
        if (mAdapter != null && !mAdapter.isEmpty()) {
            TradeAmountByMemberChildEntity bean = mAdapter.getChild(groupPosition, childPosition);
            // Only rows flagged as needing detail navigate. Other taps return false, so the list
            // keeps its default click handling.
            if (bean != null && bean.isNeedDetail()) {
                String filterTypeStr;
                int index = Arrays.binarySearch(dateFilterArrValue, req.FiltType);
                if (index >= 0) {
                    filterTypeStr = dateFilterArr[index];
                } else {
                    // With no match, the label falls back to the second option, the same default
                    // the filter bar starts on.
                    filterTypeStr = dateFilterArr[1];
                }
                SaleMainTradeAmountListActivityExtraBundle extraBundle = new SaleMainTradeAmountListActivityExtraBundle();
                extraBundle.setSubId(bean.SubId)
                        .setFilterType(req.FiltType)
                        .setTitle(filterTypeStr + "交易额")
                        .setSubTitle("Y".equals(req.FiltType) ? String.valueOf(year) : TradeAmountFactory.formatDate(year, month));

                SaleManTradeAmountListActivity.startThis(getActivity(), extraBundle);
                handled = true;
            }
        }
        return handled;
    }

}
