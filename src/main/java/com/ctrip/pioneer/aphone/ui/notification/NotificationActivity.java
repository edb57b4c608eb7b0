/*
 * Lists the claims for one resource and lets the user confirm a claim with their current location.
 * onCreate reads the resource from the intent and loads its claims. Tapping a row stores its Claim
 * in mClaim and starts a location request, and a successful fix is saved in mLocation and sent to
 * the server with the claim ID. After a confirmation the list is reloaded and the claim's
 * CutCustomerUID is collected, and finish hands those values back to the caller. mClaim and
 * mLocation are shared by the click, location and network callbacks, so each confirmation uses
 * whatever they hold when it runs.
 */
package com.ctrip.pioneer.aphone.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.detail.DetailActivity;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender.MyApiCallback;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.ConfirmClaimListResponse;
import com.ctrip.pioneer.common.model.ConfirmClaimListResponse.Claim;
import com.ctrip.pioneer.common.model.FollowupResponse;
import com.ctrip.pioneer.common.model.ResourceListResponse;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends CustomActionBarActivity {
    /**
     * Backing list handed to the adapter. loadData refills this same instance rather than
     * replacing it.
     */
    private List<Claim> mList = new ArrayList<>();
    private AMapLocation mLocation;
    private LocationUtils mLocationUtils;
    private ResourceListResponse.Resource mResource;
    private Claim mClaim;
    private NotificationListAdapter mAdapter;

    /**
     * CutCustomerUID values of claims confirmed while this screen was open, in confirmation order.
     * A claim confirmed twice is added twice.
     */
    private ArrayList<String> mConfirmClaimList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ListView listView = (ListView) findViewById(R.id.notification_list);
        mAdapter = new NotificationListAdapter(this, mList);
        // One listener serves every row, and the tapped row is identified through the view's tag.
        mAdapter.mListener = listener;
        listView.setAdapter(mAdapter);

        // Every loadData call reads this, so the starting intent must carry an EXTRA_RESOURCE extra.
        mResource = (ResourceListResponse.Resource) getIntent().getSerializableExtra(DetailActivity.EXTRA_RESOURCE);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix still pending when the screen closes must not confirm a claim later.
        if (mLocationUtils != null) {
            mLocationUtils.deactivate();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK and the list are set only when at least one claim was confirmed. Otherwise no
        // result is set, which Android reports to the caller as RESULT_CANCELED.
        if (!mConfirmClaimList.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("confirmClaimList", mConfirmClaimList);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast requires every clickable row view to carry its Claim as the tag.
            mClaim = (Claim) v.getTag();
            location();
        }
    };

    private void location() {
        // Created once and reused, so repeated taps reactivate the same LocationUtils that
        // onDestroy later deactivates.
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(this);
        }
        mLocationUtils.activate(new MyLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // LOCATION_SUCCESS marks a usable fix. Any other code, or a null location, shows
                // a toast and sends no confirmation.
                if (aMapLocation != null &&
                        aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = aMapLocation;
                    confirmClaim();
                } else {
                    String errText = getString(R.string.location_error);
                    // With no network the toast reports that instead of the generic location
                    // error.
                    if (!NetworkUtils.isNetworkAvailable(NotificationActivity.this))
                        errText = getString(R.string.network_error);

                    if (aMapLocation != null) {
                        Logger.d("ErrorCode:%d, ErrorMessage: %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                    }
                    MyToast.show(NotificationActivity.this, errText, Toast.LENGTH_SHORT);
                }

                //停止定位
                mLocationUtils.deactivate();
            }
        }, true);
    }

    private void confirmClaim() {
        String tag = ApiClient.generateTag();
        ApiClient.confirmClaim(this,
                tag,
                true,
                UserPreference.getUid(this),
                mClaim.EncryptClaimID,
                mLocation.getLatitude(),
                mLocation.getLongitude(),
                new MyApiCallback<FollowupResponse>() {
                    @Override
                    public void success(String tag, FollowupResponse object) {
                        // The list is fetched again from the server rather than the confirmed row
                        // being removed locally.
                        loadData();
                        // 查房成功，传递参数
                        if (mClaim != null) {
                            mConfirmClaimList.add(mClaim.CutCustomerUID);
                        }
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        return false;
                    }
                });
    }

    private void loadData() {
        String tag = ApiClient.generateTag();
        ApiClient.confirmClaimList(this,
                tag,
                true,
                UserPreference.getUid(this),
                mResource.ResourceType,
                mResource.ResouceId,
                new MyApiCallback<ConfirmClaimListResponse>() {
                    @Override
                    public void success(String tag, ConfirmClaimListResponse object) {
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // instance that was passed to the adapter constructor.
                        mList.clear();
                        mList.addAll(object.ClaimList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        return false;
                    }
                });
    }
}
