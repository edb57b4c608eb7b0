/*
 * Generic base screen on top of CustomActionBarActivity that adds three shared services: a single
 * reusable progress dialog, a one-shot location fetch with success and failure hooks, and result
 * handling driven by the EXTRA_IS_RESULT flag. Every dialog operation shares the mProgressDialog
 * field, and the location flow uses it too: it shows the dialog at the start and dismisses it on
 * failure, or on success when asked. onDestroy tears down both the dialog and any pending location
 * request.
 */
package com.ctrip.alliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.model.view.ViewModel;

public class CABaseActivity<ViewModelData extends ViewModel> extends CustomActionBarActivity<ViewModelData> {

    /**
     * Created lazily by the first uploadLocation call and reused by later calls; onDestroy
     * deactivates it.
     */
    protected LocationUtils mLocationUtils;
    /**
     * Holds the last successful fix, stored by onLocationChangedSuccessful; it stays null until a
     * fix arrives.
     */
    protected AMapLocation mLocation;
    /**
     * Null whenever no dialog exists; dismissProgressDialog clears it, so the next show creates a
     * new dialog instead of reusing a dismissed one.
     */
    protected MyProgressDialog mProgressDialog;

    /**
     * log标签
     */
    protected String mTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public CABaseActivity getActivity() {
        return this;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * Returns false when the screen was started without the extra, such as by a plain
     * startActivity launcher.
     */
    protected boolean needSetResultCodeToOk() {
        return getIntent().getBooleanExtra(CAConstantValues.EXTRA_IS_RESULT, false);
    }

    public MyProgressDialog showProgressDialog() {
        return showProgressDialog(getString(R.string.loading));
    }

    /**
     * Repeated calls reuse one dialog: an existing dialog only gets its message replaced, and show
     * runs only if it is hidden, so dialogs never stack.
     */
    public MyProgressDialog showProgressDialog(CharSequence message) {
        if (mProgressDialog == null) {
            mProgressDialog = MyProgressDialog.show(this, message, false);
        } else {
            mProgressDialog.setMessage(message);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public boolean isShowingProgressDialog() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * "Loading" means exactly that the progress dialog is visible; no other work is tracked.
     */
    public boolean isLoading() {
        return isShowingProgressDialog();
    }

    /**
     * The tag is passed back untouched to both hooks so a subclass can tell its requests apart.
     * dismissDialogAtEnd applies only to success, because failure always dismisses the dialog.
     */
    protected void uploadLocation(final String tag, boolean showProgressAtStart, final boolean dismissDialogAtEnd) {
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(this);
        }
        if (showProgressAtStart) {
            showProgressDialog(getString(R.string.location_ing));
        }
        mLocationUtils.activate(new MyLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Deactivating on the first callback makes each request deliver a single fix
                // rather than a stream of updates.
                mLocationUtils.deactivate();
                // A fix counts as successful only if it is non-null and its error code equals
                // LOCATION_SUCCESS; anything else goes to the failure hook.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    if (dismissDialogAtEnd) {
                        dismissProgressDialog();
                    }
                    onLocationChangedSuccessful(aMapLocation, tag);
                } else {
                    dismissProgressDialog();
                    onLocationChangedFailed(tag);
                }
            }
        }, false);
    }


    /**
     * Subclasses override this hook and must call super to keep mLocation updated; the field dump
     * is logged only when LogUtils.LOG_DEBUG is on.
     */
    protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
        mLocation = aMapLocation;
        if (mLocation != null && LogUtils.LOG_DEBUG) {
            LogUtils.d("AdCode " + aMapLocation.getAdCode());
            LogUtils.d("address " + aMapLocation.getAddress());
            LogUtils.d("City " + aMapLocation.getCity());
            LogUtils.d("CityCode " + aMapLocation.getCityCode());
            LogUtils.d("Country " + aMapLocation.getCountry());
            LogUtils.d("District " + aMapLocation.getDistrict());
            LogUtils.d("Floor " + aMapLocation.getFloor());
            LogUtils.d("PoiName " + aMapLocation.getPoiName());
            LogUtils.d("Province " + aMapLocation.getProvince());

            LogUtils.d("Accuracy " + aMapLocation.getAccuracy());
            LogUtils.d("Altitude " + aMapLocation.getAltitude());
            LogUtils.d("Bearing " + aMapLocation.getBearing());
            LogUtils.d("纬度Latitude " + aMapLocation.getLatitude());
            LogUtils.d("经度Longitude " + aMapLocation.getLongitude());
            LogUtils.d("Speed " + aMapLocation.getSpeed());

            LogUtils.d("Time " + aMapLocation.getTime());
        }
    }

    @SuppressWarnings("unused")
    protected void onLocationChangedFailed(String tag) {
        // When the network is down the toast shows the network error; otherwise it shows the
        // generic location error.
        String message = getString(R.string.location_error);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
        if (!isNetworkAvailable) {
            message = getString(R.string.network_error);
        }

        MyToast.show(getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * Sets RESULT_OK only when the screen was launched for a result. Opened via openSignInActivity
     * with requestCode 3, it sets OK and returns true; with 0, it sets nothing and returns false.
     */
    protected boolean checkAndSetResultOK(Intent resultIntent) {
        boolean isResult = needSetResultCodeToOk();
        if (isResult) {
            if (resultIntent != null) {
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                setResult(Activity.RESULT_OK);
            }
        }
        return isResult;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not outlive
        // it, and a pending location request is dropped so no fix reaches a destroyed screen.
        dismissProgressDialog();
        if (mLocationUtils != null) {
            mLocationUtils.deactivate();
        }
        super.onDestroy();
    }
}
