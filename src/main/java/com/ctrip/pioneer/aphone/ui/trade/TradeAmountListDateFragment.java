/*
 * Date tab of the trade-amount screen. Its header holds a work-type filter and a column header row
 * that carries an empty-state view. Choosing a filter stores the work type and reloads. Each load
 * sends that work type, and a successful response replaces the adapter's data and shows the empty
 * view when the list is empty. The filter is hidden for sale users, so for them the work type
 * stays at its default of 0.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.common.utils.ViewUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.widget.OfferRuleFilterView;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.HContentViewRes;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.model.response.MyListOfTradeAmountResponse;
import com.ctrip.pioneer.utils.PioneerUtilsKt;

@HContentViewRes(R.layout.fragment_trade_amount_date)
public class TradeAmountListDateFragment extends TradeAmountListFragment<MyListOfTradeAmountResponse> {

    /**
     * Null until initListView runs, and isEmpty treats that state as empty.
     */
    private TradeAmountListDateAdapter mAdapter;

    private View emptyView;
    private int workType;

    @Override
    protected void initListView() {
        // super.initListView calls the addHeaderView override below, so the header is attached to
        // the list before the adapter is set.
        super.initListView();

        mAdapter = new TradeAmountListDateAdapter(getActivity());
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected void addHeaderView() {
        // The base class attaches mHeaderView to the list first, and the children added here still
        // show because they go into that same container.
        super.addHeaderView();

        mHeaderView.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        mHeaderView.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        // The filter view calls back into onFilter with the chosen work type and its name. The
        // name is not used.
        OfferRuleFilterView offerRuleFilterView = new OfferRuleFilterView(getContext(), this::onFilter);
        mHeaderView.addView(offerRuleFilterView);

        // Inflating with the parent but without attaching lets the layout's root attributes
        // resolve. It is then added full width and wrap-content height.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_amount_date_item_header, mHeaderView, false);
        mHeaderView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The empty view is part of the header row, so it scrolls with the list and appears only
        // when loadSuccess finds no rows.
        emptyView = view.findViewById(R.id.emptyView);
        ViewUtils.setBackgroundColor(emptyView, R.color.windowBackground);

        if (PioneerUtilsKt.isSaleUser()) {
            offerRuleFilterView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void loadData(String tag) {
        // Passes the tag from the base class so its callback can match the response to this
        // request.
        ApiClient.myListOfTradeAmount(getActivity(), workType, tag, false, callback);
    }

    private void onFilter(int workType, String workTypeName) {
        this.workType = workType;
        // loadData does nothing while a request is in flight. A filter picked during a load is
        // stored but only sent on the next load.
        loadData();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    protected void loadSuccess(String tag, MyListOfTradeAmountResponse resObj) {
        if (resObj != null && resObj.isSuccess()) {
            mAdapter.setData(resObj.getTradeAmountList());
            mAdapter.notifyDataSetChanged();

            // The empty view changes only after a successful response, so a failed load leaves it
            // as it was.
            ViewUtils.setVisibility(emptyView, isEmpty());
        }
    }

    /**
     * Nothing is done on failure here. The base callback's onCompleted still ends the loading
     * state.
     */
    @Override
    protected void loadFailure(String tag, ApiException e) {

    }
}
