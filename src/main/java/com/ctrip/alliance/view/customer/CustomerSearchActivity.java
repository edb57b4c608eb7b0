/*
 * Lets the user search customers by keyword near the current location and opens the chosen
 * customer's detail screen. A search starts from the keyboard action. onLoadService takes a fresh
 * tag and requests a location fix. onLocationChangedSuccessful resets to page 0 and sends the
 * request, and the shared callback fills the list and clears the tag. Further pages come from a
 * footer tap or from a scroll that stops at the end of the list, through onLoadMoreService, which
 * raises pageIndex before sending.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.response.SearchCustomerListResponse;
import com.ctrip.alliance.model.view.CustomerSearchModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

/**
 * 客户搜索
 *
 */

@CustomActionBarActivity.HAddTitleBar(false)
public class CustomerSearchActivity extends CABaseActivity<CustomerSearchModel> implements AdapterView.OnItemClickListener {

    private EditText mSearchEdit;
    private ListView mListView;
    private CPListViewFooter mFooterView;
    private CustomerListAdapter mAdapter;
    /**
     * Tag of the load in progress; empty or null when idle. It is cleared on success, on failure
     * and on a failed location lookup, and it takes part in isLoading.
     */
    private String mCurrLoadTag;
    /**
     * Request code for the public-customer detail screen; a RESULT_OK reply to it closes this
     * screen as well.
     */
    public static final int REQUEST_PUBLIC_DETAIL = 0x110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        // A missing extra defaults to false, so the screen searches public customers and shows the
        // alliance hint.
        boolean isMyCustomerType = getIntent().getBooleanExtra(CustomerSearchModel.EXTRA_MY_CUSTOMER, false);
        getData().isMyCustomerType = isMyCustomerType;
        getData().request.searchType = isMyCustomerType ? CAConstantValues.SEARCH_TYPE_MY_CUSTOMER : CAConstantValues.SEARCH_TYPE_PUBLIC;
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchEdit.setHint(isMyCustomerType ? R.string.customer_search_hint : R.string.alliance_search_hint);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        mListView = (ListView) findViewById(R.id.content_lv);
        mFooterView = new CPListViewFooter(this);
        mFooterView.hide();
        mListView.addFooterView(mFooterView);
        mAdapter = new CustomerListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(onScrollListener);
        mFooterView.setOnClickListener(v -> onLoadMoreService());
        mSearchEdit.addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only records the keyword on the request; nothing is sent until the editor action
                // fires.
                getData().request.keyWord = StringUtils.changeNullOrWhiteSpace(s).toString();
            }
        });
        // Any editor action, whatever its actionId, starts a fresh search and consumes the event.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            onLoadService();
            return true;
        });
    }

    private void updateFooterViews() {
        // The footer is hidden while the list is empty. Otherwise it offers more results and is
        // enabled, unless the last page has arrived, in which case it is disabled with the no-more
        // text.
        mFooterView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mFooterView.setContent(false, R.string.more_info);
        mFooterView.setEnabled(true);
        if (mAdapter.isEmpty() || getData().isLastPage) {
            mFooterView.setEnabled(false);
            mFooterView.setContent(false, R.string.nomore);
        }
    }

    final ApiSender.MyApiCallback callback = new ApiSender.MyApiCallback<SearchCustomerListResponse>() {
        @Override
        public void success(String tag, SearchCustomerListResponse object) {
            mCurrLoadTag = "";
            getData().isLastPage = object.isLastPage();
            // Page 0 means a new search, so old results are cleared and the list scrolls back to
            // the top once layout runs; later pages are appended.
            if (getData().request.pageIndex <= 0) {
                mAdapter.clear();
                mListView.post(() -> mListView.setSelection(0));
            }
            mAdapter.addAll(object.getCustomerList());
            mAdapter.notifyDataSetChanged();
            updateFooterViews();
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            mCurrLoadTag = "";
            updateFooterViews();
            // Undoes the increment made by onLoadMoreService so that a retry asks for the same
            // page. For example, a failed load of page 1 returns pageIndex to 0. Page 0 itself is
            // never lowered.
            if (getData().request.pageIndex > 0) {
                getData().request.pageIndex--;
            }
            return false;
        }
    };

    @Override
    public CustomerSearchModel getData() {
        // Creates the model lazily, so onCreate can write to it even when nothing has set it yet.
        if (super.getData() == null) {
            setData(new CustomerSearchModel());
        }
        return super.getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerInfo item = mAdapter.getItem((int) id);
        if (getData().isMyCustomerType){
            CAActivityFactory.openCustomerDetailActivity(this, item.getCustomerKey());
        }else{
            CAActivityFactory.openPublicCustomerDetailActivity(this, item.getCustomerKey(), REQUEST_PUBLIC_DETAIL);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pullup_enter_in, R.anim.activity_pullup_back_out);
    }

    protected void onLoadService() {
        if (!isLoading()) {
            mCurrLoadTag = CASender.generateTag();
            uploadLocation(mCurrLoadTag, true, false);
        }

    }

    protected void onLoadMoreService() {
        // Skipped while a load runs, after the last page, or with nothing listed; for example,
        // pageIndex 2 becomes 3 before the request. No location lookup happens here, so the
        // coordinates from the last full search are reused.
        if (!isLoading() && !getData().isLastPage && !mAdapter.isEmpty()) {
            showProgressDialog();
            getData().request.pageIndex++;
            mCurrLoadTag = CASender.generateTag();
            mFooterView.show(true, getString(R.string.load_more));
            CASender.getInstance().searchCustomerList(this, mCurrLoadTag, mProgressDialog, false, getData().request, callback);
        }
    }

    protected final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private boolean isScrollLastItem;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True only when the final row, footer included, is on screen and the list is scrolled
            // off its top. For example, first 5, visible 10, total 15 qualifies, while a short
            // list starting at first 0 never does.
            isScrollLastItem = (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount);
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads more only once scrolling comes to rest at the end, not on every scroll
            // callback.
            if (isScrollLastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onLoadMoreService();
            }
        }
    };

    @Override
    public boolean isLoading() {
        // Counts as loading only when the base class reports loading and a tag is held, so
        // clearing the tag alone ends the loading state here.
        return super.isLoading() && !StringUtils.isNull(mCurrLoadTag);
    }

    @Override
    protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
        super.onLocationChangedSuccessful(aMapLocation, tag);
        // Every location-backed search restarts at page 0 with the new coordinates and rereads the
        // keyword straight from the field.
        getData().request.pageIndex = 0;
        getData().request.gDLAT = aMapLocation.getLatitude();
        getData().request.gDLON = aMapLocation.getLongitude();
        getData().request.keyWord = StringUtils.changeNullOrWhiteSpace(mSearchEdit.getText()).toString();
        showProgressDialog(getString(R.string.loading));
        CASender.getInstance().searchCustomerList(this, tag, mProgressDialog, true, getData().request, callback);
    }

    @Override
    protected void onLocationChangedFailed(String tag) {
        super.onLocationChangedFailed(tag);
        mCurrLoadTag = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PUBLIC_DETAIL:
                    finish();
                    break;
            }
        }
    }
}
