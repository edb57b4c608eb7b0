/*
 * Abstract base for the trade-amount tab fragments. onViewCreated builds a vertical header
 * container and calls initListView, which subclasses extend to fill the header and set an adapter.
 * Every load goes through loadData(), which records a fresh tag in lastTag and passes it to the
 * subclass request. The shared callback passes on only responses whose tag matches lastTag, and it
 * clears lastTag on completion. A non-empty lastTag therefore means a load is running, which
 * blocks overlapping loads and causes late responses to be ignored.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.BaseFragment;
import com.ctrip.pioneer.common.app.model.IApiResponse;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiException;

public abstract class TradeAmountListFragment<Res extends IApiResponse> extends BaseFragment {

    /**
     * These values match the tab indices in TradeAmountActivity and are used as them.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_MEMBER = 1;

    @IntDef({TYPE_DATE, TYPE_MEMBER})
    public @interface TradeListType {
    }

    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * An empty string means idle, and any other value is the tag of the request in flight.
     */
    protected String lastTag = "";

    protected LinearLayoutCompat mHeaderView;

    /**
     * Any type other than TYPE_MEMBER, including unknown values, yields the date fragment.
     */
    public static TradeAmountListFragment newInstance(@TradeListType int type) {
        TradeAmountListFragment fragment;
        switch (type) {
            case TYPE_MEMBER:
                fragment = new TradeAmountListMemberFragment();
                break;
            case TYPE_DATE:
            default:
                fragment = new TradeAmountListDateFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.list_view);

        // The header container exists before initListView runs, so subclass addHeaderView
        // overrides can add children to it.
        mHeaderView = new LinearLayoutCompat(getContext());
        mHeaderView.setOrientation(LinearLayoutCompat.VERTICAL);
        mHeaderView.setBackgroundResource(android.R.color.white);
        // AbsListView.LayoutParams are required for a ListView header.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        initListView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hosting activity shows a tab by un-hiding its fragment, so each switch to a tab
        // starts a load unless one is already running.
        if (!hidden) {
            loadData();
        }
    }

    protected ApiCallback callback = new ApiCallback<Res>() {
        @Override
        public void success(String tag, Res resObj) {
            // Tag matching discards stale results. For example, once request "A" completes,
            // lastTag is reset to "", so a late success or failure carrying "A" is ignored.
            if (tag != null && tag.equals(getLastTag())) {
                loadSuccess(tag, resObj);
            }
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            if (tag != null && tag.equals(getLastTag())) {
                loadFailure(tag, e);
            }
            return false;
        }

        @Override
        public void onCompleted(String tag) {
            if (tag != null && tag.equals(getLastTag())) {
                // Clearing the tag ends the loading state, which lets the next loadData call go
                // through.
                lastTag = "";
                showLoadingViews(false);
            }
        }
    };

    /**
     * Falls back to a lookup in the fragment's view. It returns null if called before the view
     * exists.
     */
    public ListView getListView() {
        if (mListView == null && getView() != null) {
            mListView = getView().findViewById(R.id.list_view);
        }
        return mListView;
    }

    protected void initListView() {
        addHeaderView();
    }

    protected void addHeaderView() {
        // Does nothing before onViewCreated, because the container does not exist yet.
        if (mHeaderView != null) {
            setHeaderViewVisibility(true);

            getListView().addHeaderView(mHeaderView);
        }
    }

    protected void setHeaderViewVisibility(boolean visible) {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void loadData(String tag);

    protected abstract void loadSuccess(String tag, Res resObj);

    protected abstract void loadFailure(String tag, ApiException e);

    /**
     * The tag is set before the subclass request is sent, so a quick callback already finds its
     * tag in lastTag.
     */
    protected final void loadData() {
        if (!isLoading()) {
            lastTag = ApiClient.generateTag();
            showLoadingViews(true);
            loadData(lastTag);
        }
    }

    public abstract boolean isEmpty();

    public String getLastTag() {
        return lastTag;
    }

    protected boolean isLoading() {
        return !StringUtils.isEmptyOrNull(getLastTag());
    }
}
