/*
 * Shows a pageable list of customers, either the user's own or public ones, to pick from, and
 * returns the pick to the caller as JSON under EXTRA_CUSTOMER_RESULT. A customer passed in as JSON
 * under EXTRA_CUSTOMER becomes the adapter's initial selection. Loading starts right away in
 * onCreate: sendLoadService takes a tag and requests a location fix, onLocationChangedSuccessful
 * sends page 0, and the callback fills the list and clears the tag. The activity keeps its own
 * request and isLastPage fields, and mCurrLoadTag alone decides whether a load is running.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.request.SearchCustomerListRequest;
import com.ctrip.alliance.model.response.SearchCustomerListResponse;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

/**
 * 客户选择列表
 *
 */

public class CustomerSelectListActivity extends CABaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_CUSTOMER_MINE = "Is_MyCustomer";
    public static final String EXTRA_CUSTOMER = "Init_Customer";
    public static final String EXTRA_CUSTOMER_RESULT = "Result_Customer";

    private ListView mListView;
    private EditText mSearchEdit;
    private CPListViewFooter mFooterView;
    private CustomerSelectListAdapter mAdapter;
    private String mCurrLoadTag;
    /**
     * Set from each successful response; once true, it blocks load-more and disables the footer.
     */
    public boolean isLastPage;
    /**
     * Request shared by every load. searchType is set once in onCreate, keyWord comes from the
     * text watcher, and pageIndex and coordinates change per load.
     */
    private final SearchCustomerListRequest request = new SearchCustomerListRequest();
    private CustomerInfo initSelectedCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to true, meaning the user's own customers.
        boolean isMyCustomers = getIntent().getBooleanExtra(EXTRA_CUSTOMER_MINE, true);
        if (isMyCustomers){
            request.searchType = CAConstantValues.SEARCH_TYPE_MY_CUSTOMER;
        }else{
            request.searchType = CAConstantValues.SEARCH_TYPE_PUBLIC;
        }
        String initSelectedCustomerStr = getIntent().getStringExtra(EXTRA_CUSTOMER);
        // A blank or missing string leaves initSelectedCustomer null, which the adapter treats as
        // no selection.
        if (!StringUtils.isNullOrWhiteSpace(initSelectedCustomerStr)){
            initSelectedCustomer = CAFoundation.fromJSON(initSelectedCustomerStr, CustomerInfo.class);
        }
        setContentView(R.layout.activity_customer_select_layout);
        mListView = (ListView) findViewById(R.id.content_lv);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mFooterView = new CPListViewFooter(this);
        mFooterView.hide();
        mListView.addFooterView(mFooterView);
        mAdapter = new CustomerSelectListAdapter(this);
        mAdapter.setSelectedItem(initSelectedCustomer);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mFooterView.setOnClickListener(v -> sendLoadMoreService());
        mSearchEdit.addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                request.keyWord = StringUtils.changeNullOrWhiteSpace(s).toString();
            }
        });
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            sendLoadService();
            return true;
        });
        // The first load runs immediately, with whatever keyword the text watcher has recorded so
        // far.
        sendLoadService();
    }

    final ApiSender.MyApiCallback callback = new ApiSender.MyApiCallback<SearchCustomerListResponse>() {

        @Override
        public void success(String tag, SearchCustomerListResponse object) {
            mCurrLoadTag = "";
            isLastPage = object.isLastPage();
            // Page 0 replaces the list and scrolls to the top; any later page is appended.
            if (request.pageIndex <= 0) {
                mAdapter.clear();
                mListView.post(() -> mListView.setSelection(0));
            }
            mAdapter.addAll(object.getCustomerList());
            mAdapter.notifyDataSetChanged();
            updateFooterView();
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            // Restores the page index that failed before the tag is cleared; for example, a failed
            // page 2 sets pageIndex back to 1.
            if (request.pageIndex > 0) {
                request.pageIndex--;
            }
            mCurrLoadTag = "";
            updateFooterView();
            return false;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row as selected, then places the customer as JSON in the result intent before
        // the screen closes.
        CustomerInfo item = mAdapter.getItem((int) id);
        mAdapter.setSelectedItem(item);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CUSTOMER_RESULT, JSONUtils.toJSON(item));
        checkAndSetResultOK(intent);
        finish();
    }

    private void updateFooterView(){
        mFooterView.setVisibility(mAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        mFooterView.setContent(false, R.string.more_info);
        mFooterView.setEnabled(true);
        if (mAdapter.isEmpty() || isLastPage){
            mFooterView.setEnabled(false);
            mFooterView.setContent(false, R.string.nomore);
        }
    }

    private void sendLoadService(){
        if (!isLoading()){
            mCurrLoadTag = CASender.generateTag();
            uploadLocation(mCurrLoadTag, true, false);
        }
    }

    private void sendLoadMoreService(){
        // Uses the same guards as the search screen. The next page is requested with the stored
        // coordinates and no new location lookup.
        if (!isLoading() && !isLastPage && !mAdapter.isEmpty()){
            request.pageIndex++;
            mCurrLoadTag = CASender.generateTag();
            mFooterView.show(true, getString(R.string.load_more));
            CASender.getInstance().searchCustomerList(this, mCurrLoadTag, mProgressDialog, false, request, callback);
        }
    }

    @Override
    public boolean isLoading() {
        // Any non-blank tag means a load is pending, without consulting the base class.
        return !StringUtils.isNullOrWhiteSpace(mCurrLoadTag);
    }

    @Override
    protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
        super.onLocationChangedSuccessful(aMapLocation, tag);
        // Each location-backed load restarts at page 0. Unlike the search screen, it uses the
        // keyword the text watcher last stored rather than rereading the field.
        request.pageIndex = 0;
        request.gDLAT = aMapLocation.getLatitude();
        request.gDLON = aMapLocation.getLongitude();
        showProgressDialog(getString(R.string.loading));
        CASender.getInstance().searchCustomerList(this, tag, mProgressDialog, false, request, callback);
    }

    @Override
    protected void onLocationChangedFailed(String tag) {
        super.onLocationChangedFailed(tag);
        // No search is sent after a failed lookup, so the tag is cleared to let a later one start.
        mCurrLoadTag = "";
    }

}
