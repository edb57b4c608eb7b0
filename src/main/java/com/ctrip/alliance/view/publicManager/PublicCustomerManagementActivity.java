/*
 * Lists public customers in pages, with a sort panel and a status filter panel. A full load stores
 * a tag and calls uploadLocation; on success onLocationChangedSuccessful resets the page to 0,
 * saves the coordinates in the request and searches. Load-more skips the location step, increments
 * pageIndex and searches directly. Both use one callback, which replaces the rows for page 0,
 * appends them otherwise and rolls the page back on failure. mCurrLoadTag holds a non-empty tag
 * while a load runs, which makes isLoading block new loads.
 */
package com.ctrip.alliance.view.publicManager;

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
import com.ctrip.alliance.model.view.PublicCustomerManagementModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.view.customer.CustomerListAdapter;
import com.ctrip.alliance.widget.CAChooseCustomerView;
import com.ctrip.alliance.widget.CAFilterListView;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.ctrip.pioneer.common.app.widget.CPSPListView;

import java.util.ArrayList;
import java.util.List;

public class PublicCustomerManagementActivity extends CABaseActivity<PublicCustomerManagementModel> {

	/**
	 * Request code for opening the detail screen; an OK result for this code reloads the list in
	 * onActivityResult.
	 */
	public final static int REQUEST_PUBLIC_DETAIL = 0x110;
	private View maskLayer;
	private TextView mOrderTv, mChooseTv;
	private FrameLayout mFiltersContainerLayout;
	private CAFilterListView mFilterOrderLayout;
	private CAChooseCustomerView mFilterChooseView;
	private CPListViewFooter mFooterView;
	private CPSPListView mListView;
	private CustomerListAdapter mAdapter;

	/**
	 * Default sort position, used in onCreate for the label and request.sortType and in
	 * initFilterViews as the order panel's checked item. orderArr and orderValues are read at the
	 * same index, so their entries must line up.
	 */
	private final int orderInitIndex = 2;
	private final String[] statusArr = CAFoundation.getStringArray(R.array.public_customer_statusArr);
	private final String[] orderArr = CAFoundation.getStringArray(R.array.customer_orderArr);
	private final int[] orderValues = CAFoundation.getIntArray(R.array.customer_orderArr_Values);

	private View currShowingFilterView;
	/**
	 * Tag of the running load; the callbacks and onLocationChangedFailed set it to "" so the next
	 * load can start.
	 */
	private String mCurrLoadTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_publiccustomer_management_layout);

		maskLayer = findViewById(R.id.maskLayer_bg);
		mOrderTv = (TextView) findViewById(R.id.order_tv);
		mChooseTv = (TextView) findViewById(R.id.choose_tv);
		mFiltersContainerLayout = (FrameLayout) findViewById(R.id.filtersContainer_layout);
		// The default sort is set before sendLoadService, so the first request already uses it.
		mOrderTv.setText(orderArr[orderInitIndex]);
		getData().request.sortType = orderValues[orderInitIndex];

		// Order matters: registerListener needs the filter panels, mListView and mFooterView
		// created by the two init calls, and sendLoadService reads mListView.
		initFilterViews();
		initListView();
		registerListener();
		sendLoadService();
	}

	private void registerListener() {

		findViewById(R.id.search_layout).setOnClickListener((view) -> {
			openSearchView();
		});

		findViewById(R.id.order_layout).setOnClickListener((view) -> {
			toggleFilterViews(mFilterOrderLayout);
		});

		findViewById(R.id.choose_layout).setOnClickListener((view) -> {
			toggleFilterViews(mFilterChooseView);
		});

		mListView.setOnScrollListener(onScrollListener);
		// Pull-to-refresh starts a full reload, which goes through the location step and restarts
		// at page 0.
		mListView.setPListViewListener(() -> sendLoadService());

		maskLayer.setOnClickListener((view) -> {
			closeFilterViews(true);
		});

		mFooterView.setOnClickListener((view) -> {
			sendLoadMoreService();
		});

		mListView.setOnItemClickListener((parent, view, position, id) -> {
			String customerKey = mAdapter.getItem((int) id).getCustomerKey();
			// The detail screen's result comes back to onActivityResult under
			// REQUEST_PUBLIC_DETAIL.
			CAActivityFactory.openPublicCustomerDetailActivity(this, customerKey, REQUEST_PUBLIC_DETAIL);
		});
	}

	private void openSearchView() {
		// Closing as a cancel rolls back unapplied checks in the status panel before the search
		// screen opens.
		closeFilterViews(true);
		CAActivityFactory.openCustomerSearchActivity(this, false);
	}

	@Override
	public PublicCustomerManagementModel getData() {
		if (super.getData() == null) {
			setData(new PublicCustomerManagementModel());
		}
		return super.getData();
	}

	private void initListView() {

		mFooterView = new CPListViewFooter(this);
		// Hidden until results arrive; updateFooterView then decides its state.
		mFooterView.hide();

		mListView = (CPSPListView) findViewById(R.id.content_lv);
		mListView.setSubHeaderText("");
		mListView.setPullRefreshEnable(true);
		mListView.setRefreshActionDelayMillis(500);
		mListView.setFooterView(mFooterView);

		mAdapter = new CustomerListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	private void updateFooterView() {
		// Example: with 10 rows and isLastPage false the footer is clickable and shows more_info.
		// With isLastPage true it is disabled and shows nomore. With no rows it is gone.
		mFooterView.setEnabled(!getData().isLastPage && !mAdapter.isEmpty());
		mFooterView.setVisibility(!mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
		mFooterView.setContent(false,
				(!getData().isLastPage && !mAdapter.isEmpty()) ? R.string.more_info : R.string.nomore);
	}

	private void initFilterViews() {
		maskLayer.setVisibility(View.GONE);
		mFiltersContainerLayout.setVisibility(View.GONE);

		mFilterOrderLayout = new CAFilterListView(this);
		mFilterOrderLayout.init(orderArr, orderInitIndex);
		// 20 dp is converted to pixels for the item padding.
		mFilterOrderLayout.setListItemViewPadding(UnitConverterUtils.dip2px(this, 20));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFilterOrderLayout.getListView().getLayoutParams();
		params.leftMargin = 0;
		params.rightMargin = 0;
		mFiltersContainerLayout.addView(mFilterOrderLayout);
		mFilterOrderLayout.setOnCheckedChangeListener((position) -> {
			orderDone(position);
		});

		List<CAChooseCustomerView.ChooseItem> data = new ArrayList<CAChooseCustomerView.ChooseItem>();
		for (int i = 0; i < statusArr.length; i++) {
			CAChooseCustomerView.ChooseItem item = new CAChooseCustomerView.ChooseItem();
			item.statusText = statusArr[i];
			// Each item pairs the shown status text with the value getCommonCustomerStatus returns
			// for it. chooseDone sends the checked values as request.customerStatus.
			item.statusValue = CAFoundation.getCommonCustomerStatus(item.statusText, -1);
			data.add(item);
		}

		mFilterChooseView = new CAChooseCustomerView(this, data, new CAChooseCustomerView.ChooseAction() {

			@Override
			public void resetStatus(View view) {

			}

			@Override
			public void done(View view) {
				chooseDone();
			}
		});
		mFiltersContainerLayout.addView(mFilterChooseView);

	}

	private void chooseDone() {
		// Closed with isCancel false, so the new checks are kept. They are then saved as the
		// baseline that a later cancel restores.
		closeFilterViews(false);
		getData().chooseCheckedPositions = mFilterChooseView.getAdapter().getCheckedPositions();
		getData().request.customerStatus = mFilterChooseView.getAdapter().getCheckedValuesStr();
		sendLoadService();
	}

	private void orderDone(int position) {
		closeFilterViews(false);
		mOrderTv.setText(orderArr[position]);
		// sendLoadService reloads from page 0 with the new sort, through the location step.
		getData().request.sortType = orderValues[position];
		sendLoadService();
	}

	private void toggleFilterViews(View target) {
		// Example: with the order panel open, tapping order closes the container, while tapping
		// choose switches panels and keeps the container open.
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
		if (mFiltersContainerLayout == null) {
			return;
		}
		// Cancelling while the status panel is showing restores the checks saved when it was
		// opened or last applied.
		if (isCancel && getData().chooseCheckedPositions != null
				&& currShowingFilterView == mFilterChooseView) {
			mFilterChooseView.resetCheckedStatus(getData().chooseCheckedPositions, true);
		}
		mOrderTv.setSelected(false);
		mChooseTv.setSelected(false);

		currShowingFilterView = null;
		maskLayer.setVisibility(View.GONE);
		mFiltersContainerLayout.setVisibility(View.GONE);
		maskLayer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_out));
		mFiltersContainerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_up_out));
	}

	private void showFilterViews(View target) {
		currShowingFilterView = target;
		// The container holds only the two panels added in initFilterViews, and only the target
		// stays visible.
		final int count = mFiltersContainerLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mFiltersContainerLayout.getChildAt(i);
			child.setVisibility(target == child ? View.VISIBLE : View.GONE);
		}
		// Opening the status panel saves its current checks as the cancel baseline. Opening the
		// order panel instead resets the status panel to the saved checks, dropping edits made
		// before switching.
		if (target == mFilterChooseView) {
			getData().chooseCheckedPositions = mFilterChooseView.getAdapter().getCheckedPositions();
		} else {
			mFilterChooseView.resetCheckedStatus(getData().chooseCheckedPositions, true);
		}

		mOrderTv.setSelected(target == mFilterOrderLayout);
		mChooseTv.setSelected(target == mFilterChooseView);

		// The mask and entry animations run only when the container was closed; switching panels
		// leaves it as it is.
		if (mFiltersContainerLayout.getVisibility() != View.VISIBLE) {
			maskLayer.setVisibility(View.VISIBLE);
			mFiltersContainerLayout.setVisibility(View.VISIBLE);
			maskLayer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
			mFiltersContainerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_down_in_short));
		}
	}

	/**
	 * 客户列表加载结果回调
	 */
	final ApiSender.MyApiCallback<SearchCustomerListResponse> callback = new ApiSender.MyApiCallback<SearchCustomerListResponse>() {

		@Override
		public boolean failure(String tag, ApiException exception) {
			// Clearing the tag ends the loading state, so a retry can start.
			mCurrLoadTag = "";
			updateFooterView();
			// Undoes the load-more increment: a failed request for page 2 puts pageIndex back to
			// 1. A failed page-0 load stays at 0 and ends the pull-refresh.
			if (getData().request.pageIndex > 0) {
				getData().request.pageIndex--;
			}
			if (getData().request.pageIndex <= 0) {
				mListView.completeRefresh();
			}
			return false;
		}

		@Override
		public void success(String tag, SearchCustomerListResponse object) {
			mCurrLoadTag = "";
			getData().isLastPage = object.isLastPage();
			// Page 0 means a full reload, so the old rows are dropped and the list returns to the
			// top. The selection is posted so it runs after the list has taken the new data.
			if (getData().request.pageIndex <= 0) {
				mAdapter.clear();
				mListView.completeRefresh();
				mListView.post(() -> mListView.setSelection(0));
			}
			mAdapter.addAll(object.getCustomerList());
			mAdapter.notifyDataSetChanged();
			updateFooterView();
		}

	};

	/**
	 * listView 滚动状态的事件侦听器，用于上拉加载更多
	 */
	protected final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		private boolean isScrollLastItem;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// The flag is set only when the last item is visible and the first is not, e.g. first
			// 5, visible 5, total 10 gives true. A list whose items all fit from position 0 never
			// sets it, so it never loads more on scroll.
			if (firstVisibleItem == 0) {
				isScrollLastItem = false;
			} else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				isScrollLastItem = true;
			} else {
				isScrollLastItem = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is requested only when scrolling stops with the flag set.
			if (isScrollLastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				sendLoadMoreService();
			}
		}
	};

	protected void sendLoadService() {
		if (!isLoading()) {
			// The tag is stored before the location request, so isLoading blocks a second load
			// until a callback or onLocationChangedFailed clears it. The same tag reaches
			// onLocationChangedSuccessful, which searches with it.
			mCurrLoadTag = CASender.generateTag();
			uploadLocation(mCurrLoadTag, !mListView.isPullRefreshing(), false);
		}
	}

	protected void sendLoadMoreService() {
		// Loads more only when nothing is loading, more pages exist and the list has rows. The
		// page is incremented before the request, and the failure callback takes it back.
		if (!isLoading() && !getData().isLastPage && !mAdapter.isEmpty()) {
			getData().request.pageIndex++;
			mCurrLoadTag = CASender.generateTag();
			mFooterView.show(true, getString(R.string.load_more));

			// The search runs with false where the location-based load passes !isPullRefreshing;
			// the footer shows progress instead.
			CASender.getInstance().searchCustomerList(this, mCurrLoadTag,
					mProgressDialog, false, getData().request, callback);
		}
	}

	@Override
	public boolean isLoading() {
		// Loading only while the base class reports loading and a tag is set. After a callback
		// clears the tag, this is false even if the base class still reports loading.
		return super.isLoading() && !StringUtils.isNull(mCurrLoadTag);
	}

	@Override
	protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
		super.onLocationChangedSuccessful(aMapLocation, tag);
		// Every location-based load starts over at page 0 with fresh coordinates.
		getData().request.pageIndex = 0;
		getData().request.gDLAT = aMapLocation.getLatitude();
		getData().request.gDLON = aMapLocation.getLongitude();

		showProgressDialog(getString(R.string.loading));

		CASender.getInstance().searchCustomerList(this, tag,
				mProgressDialog, !mListView.isPullRefreshing(), getData().request, callback);
	}

	@Override
	protected void onLocationChangedFailed(String tag) {
		super.onLocationChangedFailed(tag);

		// No search is sent after a failed location lookup, so the tag is cleared to let a later
		// load start, and the pull-refresh is ended.
		mCurrLoadTag = "";
		mListView.completeRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; the detail screen sets it after a successful accept.
		if (resultCode == RESULT_OK) {
			// 代表从公共客户详情页面返回
			switch (requestCode) {
				case REQUEST_PUBLIC_DETAIL:
					sendLoadService();
					break;
			}
		}
	}
}
