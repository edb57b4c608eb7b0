/*
 * Base for work report list screens that hold a ListView, a header container above it and at most
 * one awaited request. onViewCreated builds the header container, calls initListView, then starts
 * a load. Each load takes a fresh tag from ApiSender, and the shared callback forwards a reply to
 * loadSuccess or loadFailure only when its tag is the current one. Subclasses supply the request
 * and handle the results.
 */
package com.ctrip.alliance.view.workReport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CABaseFragment;
import com.ctrip.pioneer.common.app.model.IApiResponse;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;

public abstract class WorkReportListFragment<Res extends IApiResponse> extends CABaseFragment {
    /**
     * An empty tag means no load is pending; a non-empty one is the tag of the request still
     * awaited.
     */
    protected String lastTag = "";
    protected ListView mListView;
    protected ApiSender.MyApiCallback<Res> callback = new ApiSender.MyApiCallback<Res>() {
        @Override
        public void success(String tag, Res resObj) {
            // Replies for any other tag are dropped. lastTag is cleared before the subclass runs,
            // so it may start another load from its handler.
            if (tag != null && tag.equals(getLastTag())) {
                lastTag = "";
                loadSuccess(tag, resObj);
            }
        }

        @Override
        public boolean failure(String tag, ApiException ex) {
            if (tag != null && tag.equals(getLastTag())) {
                lastTag = "";
                loadFailure(tag, ex);
            }
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container must exist before initListView, since addHeaderView does nothing while it
        // is null.
        mHeaderView = new LinearLayout(getActivity());
        initListView();
        loadData();
    }

    protected LinearLayout mHeaderView;

    public ListView getListView() {
        return mListView;
    }

    protected void initListView() {
        addHeaderView();
    }

    protected void addHeaderView() {
        if (mHeaderView != null) {
            setHeaderViewVisibility(true);
            getListView().addHeaderView(mHeaderView);
        }
    }

    protected void setHeaderViewVisibility(boolean visibility) {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    final protected void loadData() {
        // Calls made while a request is pending are ignored, not queued.
        if (!isLoading()) {
            lastTag = ApiSender.generateTag();
            loadData(lastTag);
        }
    }

    public String getLastTag() {
        return lastTag;
    }

    protected boolean isLoading() {
        return !StringUtils.isEmptyOrNull(getLastTag());
    }

    protected abstract void loadData(String tag);

    protected abstract void loadSuccess(String tag, Res resObj);

    protected abstract void loadFailure(String tag, ApiException ex);
}
