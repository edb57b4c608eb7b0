/*
 * Shows a pull-to-refresh, paged list of customers with a sort panel and a status panel that slide
 * down over a mask layer, plus search, add and detail navigation. Each full reload (start, pull,
 * filter change, return from add) goes through sendLoadService, which asks for a location, and the
 * first-page search is sent once a fix arrives. The footer tap and the scroll listener page
 * forward through sendLoadMoreService. Both paths share mCurrLoadTag as the in-flight marker and
 * the request object held in the model. The single callback clears the tag, replaces or appends
 * adapter rows depending on pageIndex, and refreshes the footer.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.response.SearchCustomerListResponse;
import com.ctrip.alliance.model.view.CustomerModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.widget.CAChooseCustomerView;
import com.ctrip.alliance.widget.CAFilterListView;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.ctrip.pioneer.common.app.widget.CPSPListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户
 */
public class CustomerActivity extends CABaseActivity<CustomerModel> {

    /**
     * Request code passed when opening the add-customer screen; an OK result for it triggers a
     * full reload in onActivityResult.
     */
    public static final int REQUEST_ADD_CUSTOMER = 0x124;

    private CPSPListView mListView;
    private CustomerListAdapter mAdapter;
    private TextView mOrderTv;
    private TextView mChooseTv;
    private View maskLayer;
    private FrameLayout mFiltersContainerLayout;
    private CPListViewFooter mFooterView;
    /**
     * Tag of the request in flight: set before each send and reset to an empty string by the
     * callbacks and on location failure, so a non-empty value means a load is pending (see
     * isLoading).
     */
    private String mCurrLoadTag;
    private CAFilterListView mFilterOrderLayout;
    private CAChooseCustomerView mFilterChooseView;
    /**
     * Panel currently open, or null when the container is hidden; toggleFilterViews compares
     * against it to decide between closing and switching panels.
     */
    private View currShowingFilterView;

    /**
     * Shared index into orderArr and orderValues for the first label, the first request's sortType
     * and the sort panel's checked row; orderDone also indexes both arrays with one position, so
     * they must match in length and order.
     */
    private final int orderInitIndex = 2;
    /**
     * Status labels; initFilterViews turns each into a choice with its status value.
     */
    private final String[] statusArr = CAFoundation.getStringArray(R.array.customer_statusArr);
    private final String[] orderArr = CAFoundation.getStringArray(R.array.customer_orderArr);
    private final int[] orderValues = CAFoundation.getIntArray(R.array.customer_orderArr_Values);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_layout);
        setRightButton("", R.mipmap.icon_add);
        maskLayer = findViewById(R.id.maskLayer_bg);
        mOrderTv = (TextView) findViewById(R.id.order_tv);
        mChooseTv = (TextView) findViewById(R.id.choose_tv);
        mFiltersContainerLayout = (FrameLayout) findViewById(R.id.filtersContainer_layout);

        // Label and request come from the same index so the header matches the sort order of the
        // first query.
        mOrderTv.setText(orderArr[orderInitIndex]);
        getData().request.sortType = orderValues[orderInitIndex];

        // The two init calls must come before registerListener, which attaches listeners to the
        // panels, the list and the footer they create; sendLoadService comes last because it reads
        // mListView.isPullRefreshing().
        initFilterViews();
        initListView();
        registerListener();
        sendLoadService();
    }

    private void registerListener() {
        findViewById(R.id.search_layout).setOnClickListener(v -> openSearchView());
        findViewById(R.id.order_layout).setOnClickListener(v -> toggleFilterViews(mFilterOrderLayout));
        findViewById(R.id.choose_layout).setOnClickListener(v -> toggleFilterViews(mFilterChooseView));
        mListView.setOnScrollListener(onScrollListener);
        // Pull-to-refresh uses the same location-first full reload.
        mListView.setPListViewListener(() -> sendLoadService());
        mFooterView.setOnClickListener(v -> sendLoadMoreService());
        // Uses the row id rather than the list position as the adapter index.
        mListView.setOnItemClickListener((parent, view, position, id)
                -> CAActivityFactory.openCustomerDetailActivity(CustomerActivity.this, mAdapter.getItem((int) id).getCustomerKey()));
    }

    private void openSearchView() {
        // Closing as a cancel rolls the status panel back to its saved checks before leaving.
        closeFilterViews(true);
        CAActivityFactory.openCustomerSearchActivity(CustomerActivity.this, true);
    }


    @Override
    public CustomerModel getData() {
        // Creates the model on first access, so callers, onCreate included, never get null.
        if (super.getData() == null) {
            setData(new CustomerModel());
        }
        return super.getData();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        CAActivityFactory.openAddCustomerActivity(CustomerActivity.this, REQUEST_ADD_CUSTOMER);
    }

    private void initListView() {
        mListView = (CPSPListView) findViewById(R.id.content_lv);
        mFooterView = new CPListViewFooter(this);

        mListView.setSubHeaderText("");
        mListView.setPullRefreshEnable(true);
        mListView.setRefreshActionDelayMillis(500L);
        // The footer starts hidden; updateViews shows it once rows exist.
        mFooterView.hide();
        mListView.setFooterView(mFooterView);

        mAdapter = new CustomerListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void updateViews() {
        // Footer is tappable and reads more_info only while the server reports more pages and rows
        // are loaded: isLastPage false with 20 rows gives enabled and more_info, isLastPage true
        // gives disabled and nomore, and with no rows it is gone.
        mFooterView.setEnabled(!getData().isLastPage && !mAdapter.isEmpty());
        mFooterView.setContent(false, (!getData().isLastPage && !mAdapter.isEmpty()) ? R.string.more_info : R.string.nomore);
        mFooterView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化过滤控件
     */
    private void initFilterViews() {
        maskLayer.setVisibility(View.GONE);
        mFiltersContainerLayout.setVisibility(View.GONE);
        maskLayer.setOnClickListener(v -> closeFilterViews(true));

        // 排序
        mFilterOrderLayout = new CAFilterListView(CustomerActivity.this);
        mFilterOrderLayout.init(orderArr, orderInitIndex);
        // Pads sort rows by 20dp converted to pixels for the screen density, and drops the list's
        // side margins inside the frame.
        mFilterOrderLayout.setListItemViewPadding(UnitConverterUtils.dip2px(CustomerActivity.this, 20.0F));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFilterOrderLayout.getListView().getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        mFiltersContainerLayout.addView(mFilterOrderLayout);
        mFilterOrderLayout.setOnCheckedChangeListener((position) -> orderDone(position));

        // 状态
        List<CAChooseCustomerView.ChooseItem> data = new ArrayList<>();
        // One choice per status label; getCommonCustomerStatus maps the label to its value, with
        // -1 passed as the fallback argument.
        for (int i = 0; i < statusArr.length; i++) {
            CAChooseCustomerView.ChooseItem item = new CAChooseCustomerView.ChooseItem();
            item.statusText = statusArr[i];
            item.statusValue = CAFoundation.getCommonCustomerStatus(item.statusText, -1);
            data.add(item);
        }
        mFilterChooseView = new CAChooseCustomerView(CustomerActivity.this, data, new CAChooseCustomerView.ChooseAction() {
            @Override
            public void resetStatus(View v) {
                // 不做处理
            }

            @Override
            public void done(View v) {
                // Reset needs no action here; only done applies the choice.
                chooseDone();
            }
        });

        mFiltersContainerLayout.addView(mFilterChooseView);
    }

    private void chooseDone() {
        // Closes without cancel so the panel keeps the new checks, then saves those positions as
        // the state later cancels return to and sends the checked values as the status filter.
        closeFilterViews(false);
        // 记录选择状态
        getData().chooseCheckedPositions = mFilterChooseView.getAdapter().getCheckedPositions();
        // 设置状态条件并刷新
        getData().request.customerStatus = mFilterChooseView.getAdapter().getCheckedValuesStr();
        sendLoadService();
    }

    private void orderDone(int position) {
        // Closes without cancel, updates the header label and sortType from the same position,
        // then reloads.
        closeFilterViews(false);
        // 更新field
        String orderTxt = orderArr[position];
        mOrderTv.setText(orderTxt);
        // 记录排序方式
        getData().request.sortType = orderValues[position];
        // 发送请求
        sendLoadService();
    }

    private void toggleFilterViews(View target) {
        // Tapping the header of the open panel closes it; tapping the other header switches panels
        // without hiding the container; with the container hidden it opens the chosen panel.
        if (mFiltersContainerLayout.getVisibility() == View.VISIBLE) {
            if (currShowingFilterView == target) {
                closeFilterViews(true);
            } else {
                showFilterViews(target);
            }
        } else {
            showFilterViews(target);
        }
    }

    private void closeFilterViews(boolean isCancel) {
        // Returns without effect while the container is unset.
        if (mFiltersContainerLayout == null) {
            return;
        }
        // isCancel true rolls the status panel's unapplied checks back to the positions saved in
        // the model; false keeps what was just applied.
        if (isCancel && getData().chooseCheckedPositions != null && currShowingFilterView == mFilterChooseView) {
            mFilterChooseView.resetCheckedStatus(getData().chooseCheckedPositions, true);
        }
        mOrderTv.setSelected(false);
        mChooseTv.setSelected(false);
        currShowingFilterView = null;
        maskLayer.setVisibility(View.GONE);
        mFiltersContainerLayout.setVisibility(View.GONE);
        // Animations are set after hiding so the fade and slide-out play as the views leave.
        maskLayer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_out));
        mFiltersContainerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_up_out));
    }

    private void showFilterViews(View target) {
        // Shows only target among the container's children.
        currShowingFilterView = target;
        int count = mFiltersContainerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mFiltersContainerLayout.getChildAt(i);
            child.setVisibility(target == child ? View.VISIBLE : View.GONE);
        }
        // Opening the status panel snapshots its current checks as the state a cancel returns to;
        // opening the sort panel instead restores the status panel to that saved state, dropping
        // unapplied checks.
        if (target == mFilterChooseView) {
            getData().chooseCheckedPositions = mFilterChooseView.getAdapter().getCheckedPositions();
        } else {
            mFilterChooseView.resetCheckedStatus(getData().chooseCheckedPositions, true);
        }
        mOrderTv.setSelected(target == mFilterOrderLayout);
        mChooseTv.setSelected(target == mFilterChooseView);
        // Mask and slide-in run only when the container was hidden, so switching panels does not
        // replay them.
        if (mFiltersContainerLayout.getVisibility() != View.VISIBLE) {
            maskLayer.setVisibility(View.VISIBLE);
            mFiltersContainerLayout.setVisibility(View.VISIBLE);
            maskLayer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
            mFiltersContainerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_down_in_short));
        }
    }

    /**
     * Full reload entry for onCreate, pull-to-refresh, filter changes and a successful add; does
     * nothing while a load is pending.
     */
    protected void sendLoadService() {
        if (!isLoading()) {
            mCurrLoadTag = CASender.generateTag();
            // A full reload goes through a location lookup first. The list request is sent from
            // onLocationChangedSuccessful with this same tag; if the lookup fails,
            // onLocationChangedFailed clears the tag and ends the pull-refresh, and no list request
            // is sent.
            uploadLocation(mCurrLoadTag, !mListView.isPullRefreshing(), false);
        }
    }

    protected void sendLoadMoreService() {
        // Pages forward only when idle, more pages remain and rows exist. pageIndex is bumped
        // before sending and the failure callback steps it back: 2 becomes 3 and returns to 2 if
        // the call fails.
        if (!isLoading() && !getData().isLastPage && !mAdapter.isEmpty()) {
            getData().request.pageIndex++;
            mCurrLoadTag = CASender.generateTag();
            mFooterView.show(true, getString(R.string.load_more));
            CASender.getInstance().searchCustomerList(CustomerActivity.this, mCurrLoadTag, mProgressDialog, false, getData().request, callback);
        }
    }

    @Override
    public boolean isLoading() {
        // Counts as loading only when the base class reports loading and a tag is set, so the
        // empty tag left by a callback lets the next load through.
        return super.isLoading() && !StringUtils.isNull(mCurrLoadTag);
    }

    @Override
    protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
        super.onLocationChangedSuccessful(aMapLocation, tag);
        // Resetting to page 0 makes the callback treat the reply as a full replace; the request is
        // stamped with this fix's latitude and longitude before the search is sent under the tag
        // from sendLoadService.
        getData().request.pageIndex = 0;
        getData().request.gDLAT = aMapLocation.getLatitude();
        getData().request.gDLON = aMapLocation.getLongitude();
        showProgressDialog(getString(R.string.loading));
        CASender.getInstance().searchCustomerList(CustomerActivity.this, tag, mProgressDialog, !mListView.isPullRefreshing(), getData().request, callback);
    }

    @Override
    protected void onLocationChangedFailed(String tag) {
        super.onLocationChangedFailed(tag);
        mCurrLoadTag = "";
        mListView.completeRefresh();
    }

    final ApiSender.MyApiCallback callback = new ApiSender.MyApiCallback<SearchCustomerListResponse>() {
        @Override
        public void success(final String tag, SearchCustomerListResponse object) {
            mCurrLoadTag = "";
            getData().isLastPage = object.isLastPage();
            // pageIndex at or below 0 marks a first-page reply: rows are cleared, the pull-refresh
            // ends and the list jumps to the top after layout; later pages only append.
            if (getData().request.pageIndex <= 0) {
                mAdapter.clear();
                mListView.completeRefresh();
                mListView.post(() -> mListView.setSelection(0));
            }
            mAdapter.addAll(object.getCustomerList());
            mAdapter.notifyDataSetChanged();
            updateViews();
        }

        @Override
        public boolean failure(String tag, ApiException exception) {
            mCurrLoadTag = "";
            updateViews();
            // Undoes the increment from sendLoadMoreService; a first-page failure leaves pageIndex
            // at 0 and ends the pull-refresh instead. Failing page 3 returns pageIndex to 2 and
            // leaves the refresh alone.
            if (getData().request.pageIndex > 0) {
                getData().request.pageIndex--;
            }
            if (getData().request.pageIndex <= 0) {
                mListView.completeRefresh();
            }
            return false;
        }
    };

    protected final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private boolean isScrollLastItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last item is visible and the list is not at the top, so a list that
            // fits on one screen does not load more on every scroll stop; first 10, 5 visible and
            // 15 total gives true.
            isScrollLastItem = firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only once scrolling settles at the bottom.
            if (isScrollLastItem && scrollState == SCROLL_STATE_IDLE) {
                sendLoadMoreService();
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen reloads; other request codes and non-OK results
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_CUSTOMER:
                    sendLoadService();
                    break;

                default:
                    break;
            }
        }
    }

}
