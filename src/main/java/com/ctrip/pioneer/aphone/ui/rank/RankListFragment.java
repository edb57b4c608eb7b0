/*
 * Shows a ranking table for one RankListRequest and reloads it on demand. onCreate copies the
 * request from the fragment arguments, and onViewCreated sets up the list, fills the column
 * headers and starts the first load. The bus handler can swap in a new request and load again.
 * Each load stamps a fresh tag in mLastTag, and callbacks carrying any other tag are dropped, so
 * only the newest request can fill the list or hide the loading views.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.bus.annotation.PioneerSubscribe;
import com.android.common.bus.annotation.PioneerUseRxBus;
import com.android.common.bus.event.PioneerEventThread;
import com.android.common.utils.UnitConverter;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.manager.PioneerRxBusConstantValue;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.BaseFragment;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.model.request.RankListRequest;
import com.ctrip.pioneer.common.model.response.RankListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Ranking screen for one RankListRequest. It loads once when the view is created and again
 * whenever bus event RX_CODE_RANK_LIST arrives.
 */
@PioneerUseRxBus
public class RankListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the request and onCreate reads it back.
     */
    private static final String PARAM_RANK_LIST_REQUEST = "RankListRequest";
    private RankListAdapter mAdapter;

    /**
     * Tag of the load in flight; onCompleted of that load sets it back to null.
     */
    private String mLastTag;
    /**
     * Starts as an empty request so the field is never null, even when the fragment has no
     * arguments.
     */
    private RankListRequest rankListRequest = new RankListRequest();

    /**
     * The request travels as a Serializable argument so it can be read again when the fragment is
     * recreated from its arguments.
     */
    public static RankListFragment newInstance(RankListRequest rankListRequest) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_RANK_LIST_REQUEST, rankListRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Copies into the existing object rather than keeping the argument's reference; only
            // the bus handler replaces the reference later.
            rankListRequest.copy((RankListRequest) getArguments().getSerializable(PARAM_RANK_LIST_REQUEST));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_ranklist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.top_list);
        Drawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(),R.color.dividerColor ));
        pullToRefreshListView.getRefreshableView().setDivider(drawable);
        // A 0.5 dp hairline divider, converted to pixels for the current screen density.
        pullToRefreshListView.getRefreshableView().setDividerHeight(UnitConverter.dip2px(getActivity(), 0.5f));
        // Pull gestures are disabled, so the empty refresh callbacks below do nothing and loadData
        // is the only way to refresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new RankListAdapter(getActivity());
        // The adapter's rank type and the header text are set once here from the first request; a
        // request that arrives later by bus does not update either of them.
        mAdapter.setRankType(rankListRequest.RankType);
        pullToRefreshListView.setAdapter(mAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        initTopListItemHeader(view);
        loadData();

    }

    /**
     * Fills the titles of the four-column header row inside the inflated layout and gives them all
     * the same dark gray.
     */
    private void initTopListItemHeader(View view) {
        TextView rankTitleTv = (TextView) view.findViewById(R.id.rank_rank_txt);
        TextView nameTitleTv = (TextView) view.findViewById(R.id.rank_name_txt);
        TextView cityTitleTv = (TextView) view.findViewById(R.id.rank_city_txt);
        TextView countTitleTv = (TextView) view.findViewById(R.id.rank_order_num_txt);
        rankTitleTv.setText(R.string.rank_list_title_rank);
        nameTitleTv.setText(R.string.rank_list_title_member);
        cityTitleTv.setText(R.string.rank_list_title_city);
        // The month and month GMV rankings each get their own header for the fourth column. Any
        // other value, including today, falls back to the order-number header.
        if (rankListRequest.RankType == CAConstantValues.RANK_TYPE_MONTH) {
            countTitleTv.setText(R.string.rank_list_title_pullnewnum);
        } else if (rankListRequest.RankType == CAConstantValues.RANK_TYPE_MONTH_GMV) {
            countTitleTv.setText(R.string.rank_list_title_TradeAmount);
        } else {
            countTitleTv.setText(R.string.rank_list_title_ordernum);
        }
        rankTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_gray));
        nameTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_gray));
        cityTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_gray));
        countTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_gray));

    }

    /**
     * Runs on the main thread, so it may touch the adapter directly. A null request keeps the
     * current one but still triggers a reload.
     */
    @PioneerSubscribe(code = PioneerRxBusConstantValue.RX_CODE_RANK_LIST,
            thread = PioneerEventThread.MAIN_THREAD, tagClass = true)
    private void dataFromRankListActivity(RankListRequest request) {
        if (request != null) {
            rankListRequest = request;
        }
        this.loadData();
    }
    private void loadData() {

        // A new load replaces a pending one: the older answer no longer matches mLastTag and is
        // ignored when it arrives.
        mLastTag = ApiClient.generateTag();
        // Old rows are removed at once, so results from an earlier request are not shown while the
        // new one loads.
        if (!mAdapter.isEmpty()) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        // The loading indicator appears only when the host is a CustomActionBarActivity; any other
        // host gets no indicator.
        if (getActivity() instanceof CustomActionBarActivity) {
            ((CustomActionBarActivity) getActivity()).showLoadingViews(true);
        }
        ApiClient.rankList(getActivity(), mLastTag, false, rankListRequest, new ApiCallback<RankListResponse>() {
            @Override
            public void success(String tag, RankListResponse object) {
                // A null body, or an answer to a load that has since been replaced, is ignored.
                if (null == object || !tag.equals(mLastTag)) {
                    return;
                }

                if (!object.isSuccess()) {
                    return;
                }

                // An empty result leaves the list empty, because the rows were already cleared
                // when the load began.
                if (object.RankItemList.size() > 0) {
                    mAdapter.setData(object.RankItemList);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public boolean failure(String tag, ApiException apiException) {
                // Nothing is done here on failure, so the list stays cleared.
                return false;
            }

            @Override
            public void onCompleted(String tag) {
                // A stale completion returns early, so it cannot hide the indicator that belongs
                // to a newer load.
                if (!tag.equals(mLastTag)) {
                    return;
                }
                // Clearing the tag marks that no load is pending.
                mLastTag = null;
                if (getActivity() instanceof CustomActionBarActivity) {
                    ((CustomActionBarActivity) getActivity()).showLoadingViews(false);
                }
            }
        });

    }

}
