/*
 * Shows one customer's detail header and a paged list of follow-up records below it. A load first
 * fetches the detail for the key passed in the intent, fills the header, then chains a first-page
 * follow-list request under the same tag; the footer and scroll listener fetch further pages.
 * currLoadingTag is the shared in-flight marker: it stays set across the chained pair and is
 * cleared only when the follow list answers or either call fails, so no second load starts in
 * between. An OK result from the screens this activity opens reloads everything.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.UserInfo;
import com.ctrip.alliance.model.request.SearchFollowListRequest;
import com.ctrip.alliance.model.response.CustomerDetailResponse;
import com.ctrip.alliance.model.response.SearchFollowListResponse;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends CABaseActivity<CustomerDetailModel> {

    /**
     * Request codes for the sign-out and information screens; an OK result for either reloads the
     * page.
     */
    public static final int REQUEST_CODE_SIGN_OUT = 0x101;
    public static final int REQUEST_CODE_INFORMATION = 0x102;

    private View mHeaderView;
    private ListView mListView;
    private CPListViewFooter mFooterView;
    private CustomerFollowInfoListAdapter mFollowInfoListAdapter;
    private View mFollowTitleLayout;
    /**
     * Empty means idle; isLoading treats any non-blank tag as a load in progress.
     */
    private String currLoadingTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_layout);
        // The key must be set before sendLoadService, which sends it with the detail request.
        getData().customerKey = getIntent().getStringExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY);
        initComponent();
        sendLoadService();
    }

    private void initComponent() {
        mListView = (ListView) findViewById(R.id.content_lv);
        // Rows fade in through a layout animation.
        mListView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short)));

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.customer_detail_header, null);
        mFollowTitleLayout = mHeaderView.findViewById(R.id.followInfoListTitle_layout);
        // Header is added before setAdapter and kept hidden until the first detail arrives; the
        // follow title stays hidden until follow records exist.
        mListView.addHeaderView(mHeaderView);
        mHeaderView.setVisibility(View.GONE);
        mFollowTitleLayout.setVisibility(View.GONE);

        mFooterView = new CPListViewFooter(this);
        mFooterView.hide();
        mListView.addFooterView(mFooterView);
        mFollowInfoListAdapter = new CustomerFollowInfoListAdapter(this);
        mListView.setAdapter(mFollowInfoListAdapter);
        mListView.setOnItemClickListener(null);
        mListView.setOnScrollListener(onScrollListener);
        mFooterView.setOnClickListener(v -> sendLoadMoreService());
        mFollowInfoListAdapter.setItemClickListener((position, followInfo) -> {
            // Only records with a non-blank log key open the sign-out screen, with their visit
            // time and key.
            if (followInfo != null && !StringUtils.isNullOrWhiteSpace(followInfo.getLogKey())) {
                CAActivityFactory.openSignOutActivity(CustomerDetailActivity.this,
                        followInfo.getVisitTime(), followInfo.getLogKey(), REQUEST_CODE_SIGN_OUT);
            }
        });
        mHeaderView.findViewById(R.id.customer_detail_title_layout).setOnClickListener(v -> {
            CAActivityFactory.openCustomerInformationActivity(CustomerDetailActivity.this,
                    getData().customerKey, REQUEST_CODE_INFORMATION);
        });
    }


    @Override
    public CustomerDetailModel getData() {
        // Creates the model on first access so callers never get null.
        CustomerDetailModel data = super.getData();
        if (data == null) {
            data = new CustomerDetailModel();
            setData(data);
        }
        return data;
    }


    private void showCustomerDetail() {
        // Shows the first follower's name, or empty text when the list is empty or its first entry
        // is null.
        String followName = "";
        if (!getData().followUserInfoList.isEmpty()) {
            UserInfo userInfo = getData().followUserInfoList.get(0);
            if (userInfo != null) {
                followName = userInfo.getFollowName();
            }
        }
        int status = getData().getCustomerDetail().getCustomerStatus();
        String statusDesc = CAFoundation.getCommonCustomerStatusDesc(status);
        String customerName = getData().getCustomerDetail().getCustomerName();
        String contactPerson = getData().getCustomerDetail().getContactPerson();
        // The contact name is filled into a string resource template before display.
        contactPerson = getString(R.string.customerDetail_contact_arg, contactPerson);

        ((TextView) mHeaderView.findViewById(R.id.follow_tv)).setText(followName);
        ((TextView) mHeaderView.findViewById(R.id.status_tv)).setText(statusDesc);
        ((TextView) mHeaderView.findViewById(R.id.contact_name_tv)).setText(contactPerson);
        ((TextView) mHeaderView.findViewById(R.id.customer_name_tv)).setText(customerName);

        // Fades the header in only the first time it is shown.
        if (mHeaderView.getVisibility() != View.VISIBLE) {
            mHeaderView.setVisibility(View.VISIBLE);
            mHeaderView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
        }
    }


    private void showCustomerFollowInfo() {
        // When the follow title first appears, the adapter update waits config_shortAnimTime so
        // the title fades in before rows change; otherwise the delay stays 0 but the update is
        // still posted.
        long delayMillis = 0;
        if (getData().followInfoList.isEmpty()) {
            mFollowTitleLayout.setVisibility(View.GONE);
        } else if (mFollowTitleLayout.getVisibility() != View.VISIBLE) {
            mFollowTitleLayout.setVisibility(View.VISIBLE);
            delayMillis = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mFollowTitleLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
        }
        new Handler().postDelayed(() -> {
            // Page 0 replaces the adapter rows with the model list and scrolls to the top; later
            // pages pass the model list to addAll.
            if (getData().customerFollowRequest.pageIndex <= 0) {
                mListView.post(() -> mListView.setSelection(0));
                mFollowInfoListAdapter.setData(getData().followInfoList);
            } else {
                mFollowInfoListAdapter.addAll(getData().followInfoList);
            }
            mFollowInfoListAdapter.notifyDataSetChanged();
            updateFooterViews();
        }, delayMillis);
    }


    private void updateFooterViews() {
        // Starts enabled, reading more_info and visible if rows exist, then turns fully off
        // (disabled, blank, gone) when there are no rows or the last page was reached.
        mFooterView.setEnabled(true);
        mFooterView.setContent(false, R.string.more_info);
        mFooterView.setVisibility(mFollowInfoListAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        if (mFollowInfoListAdapter.isEmpty() || getData().isLastPageFollowInfoList) {
            mFooterView.setEnabled(false);
            mFooterView.setContent(false, "");
            mFooterView.setVisibility(View.GONE);
        }
    }

    private void sendLoadService() {
        if (!isLoading()) {
            showProgressDialog();
            // This tag is reused by the chained follow-list request in customerDetailCallback, so
            // it stays set and the dialog stays up until the follow list answers.
            currLoadingTag = CASender.generateTag();
            CASender.getInstance().getCustomerDetail(CustomerDetailActivity.this, currLoadingTag, getData().customerKey, false, customerDetailCallback);
        }
    }

    private void sendLoadMoreService() {
        if (!isLoading() && !getData().isLastPageFollowInfoList && !mFollowInfoListAdapter.isEmpty()) {
            SearchFollowListRequest request = getData().getCustomerFollowRequest();
            // pageIndex is bumped before sending; followInfoDetailCallback's failure decrements
            // it.
            request.pageIndex++;
            currLoadingTag = CASender.generateTag();
            CASender.getInstance().searchFollowList(CustomerDetailActivity.this, currLoadingTag, false, request, followInfoDetailCallback);
        }
    }

    @Override
    public boolean isLoading() {
        // Depends only on the tag.
        return !StringUtils.isNullOrWhiteSpace(currLoadingTag);
    }

    private ApiSender.MyApiCallback customerDetailCallback = new ApiSender.MyApiCallback<CustomerDetailResponse>() {
        @Override
        public void success(String tag, CustomerDetailResponse object) {
            // Followers are cleared and refilled from the reply so repeated loads do not stack
            // entries.
            getData().followUserInfoList.clear();
            getData().customerDetail = object.getCustomerDetail();
            getData().followUserInfoList.addAll(object.getFollowList());
            showCustomerDetail();

            SearchFollowListRequest request = getData().getCustomerFollowRequest();
            // Follow paging restarts at 0, and the request goes out under the still-set
            // currLoadingTag so isLoading stays true.
            request.pageIndex = 0;
            CASender.getInstance().searchFollowList(CustomerDetailActivity.this, currLoadingTag, false, request, followInfoDetailCallback);
        }

        @Override
        public boolean failure(String tag, ApiException exception) {
            currLoadingTag = "";
            dismissProgressDialog();
            return false;
        }
    };

    private ApiSender.MyApiCallback followInfoDetailCallback = new ApiSender.MyApiCallback<SearchFollowListResponse>() {
        @Override
        public void success(String tag, SearchFollowListResponse object) {
            // pageIndex at or below 0 means a fresh load, so earlier records are dropped before
            // this page is added.
            if (getData().customerFollowRequest.pageIndex <= 0) {
                getData().followInfoList.clear();
            }
            getData().followInfoList.addAll(object.getFollowList());
            getData().isLastPageFollowInfoList = object.isLastPage();
            showCustomerFollowInfo();
            currLoadingTag = "";
            dismissProgressDialog();
        }

        @Override
        public boolean failure(String tag, ApiException exception) {
            // Decrements pageIndex, undoing the increment a load-more made.
            getData().customerFollowRequest.pageIndex--;
            currLoadingTag = "";
            updateFooterViews();
            dismissProgressDialog();
            return false;
        }
    };

    protected final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private boolean isScrollLastItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last item is visible and the list is not at the top; the next page
            // loads once scrolling stops there.
            isScrollLastItem = firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (isScrollLastItem && scrollState == SCROLL_STATE_IDLE) {
                sendLoadMoreService();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SIGN_OUT:
                case REQUEST_CODE_INFORMATION:
                // The adapter's REQUEST_CODE_INFORMATION is handled like this class's own two
                // codes.
                case CustomerFollowInfoListAdapter.REQUEST_CODE_INFORMATION:
                    sendLoadService();
                    break;
                default:
                    break;
            }
        }

    }

}
