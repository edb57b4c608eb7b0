/*
 * Shows the user's visit records one page at a time. One SearchFollowListRequest serves both full
 * reloads and load-more, and its pageIndex acts as the cursor: sendLoadService sets it to 0,
 * sendLoadMoreService adds one, and a failure takes one away. The shared callback treats a
 * pageIndex of 0 or less as a reload and clears the rows first. The add button opens sign-in, and
 * tapping a record that has a log key opens sign-out. OK results from sign-in, sign-out and the
 * information screen trigger a full reload.
 */
package com.ctrip.alliance.view.visitCustomers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseEmptyActivity;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.request.SearchFollowListRequest;
import com.ctrip.alliance.model.response.SearchFollowListResponse;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.view.customer.CustomerFollowInfoListAdapter;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;

/**
 * 拜访签到
 */
public class VisitCustomersActivity extends CABaseEmptyActivity {

    public static final String EXTRA_CUSTOMER_KEY = "Customer_Key";
    /**
     * Also used to carry the scroll-to-top flag on this activity's own intent from sendLoadService
     * to the callback.
     */
    public static final String EXTRA_SCROLL_TOP = "Scroll_Top";

    public static final int REQUEST_CODE_SIGN_IN = 0x210;
    public static final int REQUEST_CODE_SIGN_OUT = 0x211;

    private CPListViewFooter mFooterView;
    private ListView mListView;
    /**
     * Copied from the latest successful response; load-more is blocked while it is true.
     */
    private boolean isLastPage;
    private CustomerFollowInfoListAdapter mAdapter;
    /**
     * Created on each full reload and reused by the load-more calls that follow.
     */
    private String currLoadingTag;
    private final SearchFollowListRequest request = new SearchFollowListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup content = findViewById(R.id.a_content);
        mAdapter = new CustomerFollowInfoListAdapter(this);
        // Inflated without a parent, so addView below supplies the layout params.
        mListView = (ListView) getLayoutInflater().inflate(R.layout.common_listview, null);
        content.addView(mListView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setRightButton("", R.mipmap.icon_add);

        mFooterView = new CPListViewFooter(this);
        // The footer stays hidden until updateFooterViews runs after the first response.
        mFooterView.hide();
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(onScrollListener);
        mFooterView.setOnClickListener(v -> sendLoadMoreService());
        mAdapter.setItemClickListener((position, item) -> {
            // Records without a log key cannot be signed out, so tapping them does nothing.
            if (item != null && !StringUtils.isNullOrWhiteSpace(item.getLogKey())) {
                CAActivityFactory.openSignOutActivity(VisitCustomersActivity.this, item.getVisitTime(), item.getLogKey(), REQUEST_CODE_SIGN_OUT);
            }
        });

        // Initial query: page 0, the my-follow search type, and the customer key from the
        // launching intent.
        request.pageIndex = 0;
        request.searchType = CAConstantValues.SEARCHTYPE_SEARCHFOLLOWLIST_MYFOLLOW;
        request.customerKey = StringUtils.changeNull(getIntent().getStringExtra(EXTRA_CUSTOMER_KEY));

        sendLoadService(true);
    }

    private void updateFooterViews() {
        // Footer states: hidden when the list is empty; otherwise an enabled "more" entry, changed
        // to a disabled "no more" entry when isLastPage is set.
        mFooterView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mFooterView.setContent(false, R.string.more_info);
        mFooterView.setEnabled(true);
        if (mAdapter.isEmpty() || isLastPage) {
            mFooterView.setEnabled(false);
            mFooterView.setContent(false, R.string.nomore);
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        CAActivityFactory.openSignInActivity(getActivity(), REQUEST_CODE_SIGN_IN);
    }

    private ApiSender.MyApiCallback<SearchFollowListResponse> followInfoDetailCallback = new ApiSender.MyApiCallback<SearchFollowListResponse>() {
        @Override
        public void success(String tag, SearchFollowListResponse object) {
            isLastPage = object.isLastPage();
            // A pageIndex of 0 or less means a full reload, so old rows are removed before the new
            // ones are added.
            if (request.pageIndex <= 0) {
                mAdapter.clear();
                // The flag defaults to true; post waits until the list has handled the data change
                // before jumping to the top.
                if (getIntent().getBooleanExtra(EXTRA_SCROLL_TOP, true)) {
                    mListView.post(() -> {
                        mListView.setSelection(0);
                    });
                }
            }
            mAdapter.addAll(object.getFollowList());
            mAdapter.notifyDataSetChanged();

            updateFooterViews();
            dismissProgressDialog();
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            // Undoes the load-more increment so the next attempt asks for the same page again;
            // after a failed reload pageIndex ends at -1.
            request.pageIndex--;
            updateFooterViews();
            dismissProgressDialog();
            return false;
        }
    };

    private void sendLoadService(boolean showScrollTop) {
        // Skipped while isLoading() returns true; otherwise it starts from page 0 with a fresh tag
        // and a progress dialog.
        if (!isLoading()) {
            showProgressDialog();
            request.pageIndex = 0;
            currLoadingTag = CASender.generateTag();
            getIntent().putExtra(EXTRA_SCROLL_TOP, showScrollTop);
            CASender.getInstance().searchFollowList(this, currLoadingTag, false, request, followInfoDetailCallback);
        }
    }

    private void sendLoadMoreService() {
        // Does nothing while loading, after the last page, or while the list is empty.
        if (!isLoading() && !isLastPage && !mAdapter.isEmpty()) {
            request.pageIndex++;
            // Reuses the tag from the last full reload and shows no progress dialog.
            CASender.getInstance().searchFollowList(this, currLoadingTag, false, request, followInfoDetailCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After a new sign-in the list jumps to the top; after sign-out or the information
                // screen it keeps its scroll position.
                case REQUEST_CODE_SIGN_IN:
                    sendLoadService(true);
                    break;
                case REQUEST_CODE_SIGN_OUT:
                    sendLoadService(false);
                    break;
                case CustomerFollowInfoListAdapter.REQUEST_CODE_INFORMATION:
                    sendLoadService(false);
                    break;
            }
        }
    }

    protected final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // Set on every scroll callback and read once scrolling stops.
        private boolean isScrollLastItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True only when the last row, including the footer counted in totalItemCount, is
            // visible and the first visible row is not 0. For example, first 5, visible 5, total
            // 10 gives true, while a short list whose first row is 0 never triggers auto-load.
            isScrollLastItem = !(firstVisibleItem == 0 || firstVisibleItem + visibleItemCount != totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads more only when scrolling has stopped with the end of the list in view.
            if (isScrollLastItem && scrollState == SCROLL_STATE_IDLE) {
                sendLoadMoreService();
            }
        }
    };
}
