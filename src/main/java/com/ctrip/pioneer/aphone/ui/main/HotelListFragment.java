/*
 * Shows a paged list of resources of one search type near the user and keeps their follow state in
 * step with the detail screen. reLoadData takes a single location fix and loads page 1. loadMore
 * asks for the next page when the list is scrolled to its end or the footer is tapped. Both paths
 * share isLoading, pageIndex and isLastPage, so one request runs at a time and paging stops after
 * a short page. mList is the adapter's own list, so edits to it appear after notifyDataSetChanged.
 */
package com.ctrip.pioneer.aphone.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.detail.DetailActivity;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.BaseFragment;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.ResourceListRequest;
import com.ctrip.pioneer.common.model.ResourceListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Resources of one search type (LXResourceList; "M" = the ones the user follows) around the
 * user: one location fix, then pages of PAGE_SIZE from page 1, more when scrolled to the end or
 * the footer is tapped. A row opens DetailActivity, whose follow state comes back into the row.
 */
public class HotelListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_SEARCH_TYPE = "searchType";
    /**
     * A page with fewer rows than this is taken to be the last one.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_CODE_DETAIL = 10000;

    private String searchType;
    /**
     * Final and handed to the adapter, so it is changed in place and never swapped.
     */
    private final List<ResourceListResponse.Resource> mList = new ArrayList<>();
    private HotelListAdapter mAdapter;
    private ListView mListView;
    private CPListViewFooter mFooterView;
    private LocationUtils mLocationUtils;
    /**
     * The fix used for every page until the next reload.
     */
    private AMapLocation mLocation;
    /**
     * Last page loaded, 0 before the first one.
     */
    private int pageIndex;
    /**
     * Set from the size of the last page received.
     */
    private boolean isLastPage;
    /**
     * True from the location request until the page's answer.
     */
    private boolean isLoading;

    public static HotelListFragment getInstance(String searchType) {
        HotelListFragment fragment = new HotelListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_TYPE, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the follow list (SEARCH_TYPE_M) is shown.
        searchType = getArguments() != null ? getArguments().getString(ARG_SEARCH_TYPE) : ResourceListRequest.SEARCH_TYPE_M;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.common_listview, container, false);
        mFooterView = new CPListViewFooter(getActivity());
        mFooterView.hide();
        mFooterView.setOnClickListener(v -> loadMore());
        // Added before setAdapter, which older ListView versions require for footers.
        mListView.addFooterView(mFooterView);
        mAdapter = new HotelListAdapter(getActivity(), this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer: with 20 rows the count is 21, so coming to rest
                // with position 20 visible loads more.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return mListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reLoadData();
    }

    @Override
    public void onDestroy() {
        // Releases the location client that reLoadData created, if there is one.
        if (mLocationUtils != null) {
            mLocationUtils.destroyLocation();
        }
        super.onDestroy();
    }

    /**
     * Takes a new location fix and loads the list again from page 1. Ignored while loading.
     */
    public void reLoadData() {
        // Without an activity no location client can be created, so the call is dropped.
        if (isLoading || getActivity() == null) return;
        isLoading = true;
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(getActivity());
        }
        mLocationUtils.activate(new MyLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopped on the first callback, so each reload uses a single fix.
                mLocationUtils.deactivate();
                if (isDestroy()) return;
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = aMapLocation;
                    loadPage(1);
                } else {
                    // The toast tells a location failure apart from a missing network, and the
                    // footer then reflects the old list.
                    isLoading = false;
                    MyToast.show(getActivity(), getString(NetworkUtils.isNetworkAvailable(getActivity())
                            ? R.string.location_error : R.string.network_error), Toast.LENGTH_SHORT);
                    updateFooterView();
                }
            }
        }, true);
    }

    private void loadMore() {
        // Paging needs a first page and the location it was loaded with. The flag is set here
        // because loadPage does not set it.
        if (!isLoading && !isLastPage && !mList.isEmpty() && mLocation != null) {
            isLoading = true;
            loadPage(pageIndex + 1);
        }
    }

    private void loadPage(final int page) {
        // mLocation is non-null on both paths that reach this call.
        ApiClient.resourceList(getActivity(), ApiClient.generateTag(), page == 1, UserPreference.getUid(getActivity()),
                searchType, page, PAGE_SIZE, mLocation.getLatitude(), mLocation.getLongitude(),
                new ApiSender.MyApiCallback<ResourceListResponse>() {
                    @Override
                    public void success(String tag, ResourceListResponse rsp) {
                        // Cleared before the destroy check, so a late answer does not leave
                        // loading stuck.
                        isLoading = false;
                        if (isDestroy()) return;
                        if (page == 1) {
                            // Page 1 replaces the list; later pages are appended.
                            mList.clear();
                        }
                        mList.addAll(rsp.ResourceList);
                        pageIndex = page;
                        // With PAGE_SIZE 20, a page of 20 rows keeps paging on and a page of 13
                        // ends it.
                        isLastPage = rsp.ResourceList.size() < PAGE_SIZE;
                        mAdapter.notifyDataSetChanged();
                        updateFooterView();
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        isLoading = false;
                        if (!isDestroy()) {
                            updateFooterView();
                        }
                        return false;
                    }
                });
    }

    /**
     * Called after each load, failure or removal so the footer text matches the list.
     */
    private void updateFooterView() {
        // The empty case is checked first, so an empty list reads no data rather than no more.
        if (mList.isEmpty()) {
            mFooterView.setContent(true, false, getString(R.string.no_data));
            mFooterView.setEnabled(false);
        } else if (isLastPage) {
            mFooterView.setContent(true, false, getString(R.string.nomore));
            mFooterView.setEnabled(false);
        } else {
            mFooterView.setContent(true, false, getString(R.string.more_info));
            mFooterView.setEnabled(true);
        }
    }

    /**
     * A resource unfollowed from the follow list leaves it.
     */
    void onFollowChanged(ResourceListResponse.Resource resource) {
        // Only the follow list drops rows; other search types just keep the redrawn state.
        if (ResourceListRequest.SEARCH_TYPE_M.equals(searchType) && !resource.IsFollowed) {
            mList.remove(resource);
            mAdapter.notifyDataSetChanged();
            updateFooterView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The footer is not a Resource, so tapping it opens nothing here.
        if (item instanceof ResourceListResponse.Resource) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra(DetailActivity.EXTRA_RESOURCE, (ResourceListResponse.Resource) item);
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            ResourceListResponse.Resource back = (ResourceListResponse.Resource) data.getSerializableExtra(DetailActivity.EXTRA_RESOURCE);
            if (back == null) return;
            // indexOf finds the row by Resource.equals, not by identity.
            int index = mList.indexOf(back);
            if (index >= 0) {
                ResourceListResponse.Resource row = mList.get(index);
                row.IsFollowed = back.IsFollowed;
                row.MyFollowupID = back.MyFollowupID;
                mAdapter.notifyDataSetChanged();
                // Lets an unfollow made on the detail screen also remove the row from the follow
                // list.
                onFollowChanged(row);
            }
        }
    }
}
