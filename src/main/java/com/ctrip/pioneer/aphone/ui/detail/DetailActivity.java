/*
 * Shows one resource's detail screen. It loads the detail once, then polls the counts every
 * GET_COUNT_DELAY milliseconds while the activity is in the foreground, and keeps one
 * non-cancelable dialog open for each pending claim the poll returns. loadData stores the response
 * in mDetail; its success callback draws the pager, counts and sign button, then starts polling.
 * getCount merges fresh counts into mDetail, reconciles the claim dialogs and reschedules itself.
 * Sign-in and claim confirmation both go through location(), which gets one location fix and then
 * calls signin or confirmClaim; a confirmed claim triggers a detail reload.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.DateUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.android.common.utils.Utils;
import com.android.common.utils.ViewUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.location.UploadLocationService;
import com.ctrip.pioneer.aphone.ui.notification.NotificationActivity;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.ConfirmClaimListResponse;
import com.ctrip.pioneer.common.model.FollowupResponse;
import com.ctrip.pioneer.common.model.ResourceDetailCountResponse;
import com.ctrip.pioneer.common.model.ResourceDetailResponse;
import com.ctrip.pioneer.common.model.ResourceListResponse;
import com.ctrip.pioneer.common.model.SigninResponse;
import com.orhanobut.logger.Logger;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The flags mIsOnPause, mIsRefreshing, mIsGettingCount and isSignin guard the asynchronous flows.
 * mNotificationDialogMap and mDismissedNotifications are keyed by claim CutCustomerUID.
 */
public class DetailActivity extends CustomActionBarActivity {

    /**
     * Intent key for the Resource. It is read in onCreate, passed to NotificationActivity and
     * returned to the caller in finish.
     */
    public final static String EXTRA_RESOURCE = "resource";
    /**
     * Matched in onActivityResult to recognize the result coming back from NotificationActivity.
     */
    private final static int REQUEST_CODE_NOTIFICATION = 2457;//创建一个唯一的id

    /**
     * Milliseconds between count polls, and also the wait before the first poll after a detail
     * load.
     */
    private final static int GET_COUNT_DELAY = 3000;

    /**
     * Created during field initialization on the main thread, so the posted poll runnable runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared instance, so that removeCallbacks in stopGetCount can find and remove whatever
     * startGetCount posted.
     */
    private Runnable mGetCountRunnable = new Runnable() {
        @Override
        public void run() {
            getCount();
        }
    };

    /**
     * The launching intent must carry a Resource under EXTRA_RESOURCE; the cast and field reads
     * below assume it is present.
     */
    private ResourceListResponse.Resource mResource;

    private ViewPager mViewPager;
    private Button mRoomButton;
    private TextView mGetCountTextView;
    private TextView mOrderCountTextView;
    private TextView mNotificationTextView;
    private TextView mNotificationCountTextView;

    private CirclePageIndicator mIndicator;
    private DetailPagerAdapter mSlideAdapter;

    private View mRootView;

    /**
     * Set between onPause and onResume. While it is set, loadData, startGetCount and getCount all
     * return without doing work.
     */
    private boolean mIsOnPause;
    /**
     * True while a detail request is outstanding; both callbacks clear it.
     */
    private boolean mIsRefreshing;

    /**
     * Null until the first successful load. Count polling and the sign-in request need it, and its
     * nullness picks progress display versus a manual reload.
     */
    private ResourceDetailResponse mDetail;

    private View mSignStatusButton;

    /**
     * True while a count request is outstanding. startGetCount and getCount both refuse to run
     * while it is set.
     */
    private boolean mIsGettingCount;

    private LocationUtils mLocationUtils;
    /**
     * Latest successful location fix; confirmClaim reads its coordinates.
     */
    private AMapLocation mLocation;
    /**
     * True from a sign-button tap until the sign-in request answers or the fix fails.
     * location(null) ignores taps while it is set.
     */
    private boolean isSignin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        mResource = (ResourceListResponse.Resource) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        // A null name becomes "", so setTitle and the resource returned in finish both carry an
        // empty string instead of null.
        if (mResource.ResouceName == null) {
            mResource.ResouceName = "";
        }
        setTitle(mResource.ResouceName);
        mRootView = findViewById(R.id.detail_root);
        // Kept hidden until the first successful load, when updateView makes it visible; if that
        // load fails, it stays hidden.
        mRootView.setVisibility(View.INVISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mIndicator = (CirclePageIndicator) findViewById(R.id.detail_indicator);

        mRoomButton = (Button) findViewById(R.id.detail_room_button);
        mRoomButton.setOnClickListener(mRoomClickListener);
        findViewById(R.id.detail_notification).setOnClickListener(mNotificationClickListener);
        mSignStatusButton = findViewById(R.id.sign_status);
        mSignStatusButton.setOnClickListener(mSignClickListener);

        mGetCountTextView = (TextView) findViewById(R.id.detail_get_count);
        mOrderCountTextView = (TextView) findViewById(R.id.detail_order_count);
        mNotificationCountTextView = (TextView) findViewById(R.id.detail_notification_count);
        mNotificationTextView = (TextView) findViewById(R.id.detail_notification_text);

        // mIsOnPause is still false here, so the first request starts right away.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPause = false;
        // Triggers an immediate poll on return to the foreground. Before the first detail arrives
        // this does nothing, because mDetail is null; loadData's success starts polling in that
        // case.
        startGetCount(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
        // Removes a pending poll. An in-flight count request still completes, but its rescheduling
        // returns early because mIsOnPause is set.
        stopGetCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every claim dialog is dismissed so none outlives the activity, and any active location
        // request is stopped.
        closeNotificationDataDialogs();
        if (mLocationUtils != null) {
            mLocationUtils.deactivate();
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back key, hands the Resource back with RESULT_OK.
        Intent data = new Intent();
        data.putExtra(EXTRA_RESOURCE, mResource);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // NotificationActivity returns confirmed claim UIDs under "confirmClaimList". The
        // ArrayList<String> overload dismisses those dialogs, and each dialog's dismiss listener
        // then records its UID as dismissed.
        if (resultCode == RESULT_OK&&requestCode == REQUEST_CODE_NOTIFICATION && data != null) {
            ArrayList<String> claimList = data.getStringArrayListExtra("confirmClaimList");
            closeNotificationDataDialogs(claimList);
        }
    }

    private void loadData() {
        // Calls made while a load is outstanding, while paused or while finishing are dropped
        // rather than queued. For example, a claim confirmation during a refresh does not reload.
        if (isFinishing() || mIsOnPause || mIsRefreshing)
            return;

        LogUtils.e("更新二维码......");
        mIsRefreshing = true;

        String tag = ApiClient.generateTag();
        // First load: no detail yet, so showProgress is true and isManual false. Every later load,
        // such as after confirmClaim, sends the reverse.
        final boolean isManual = mDetail != null;
        final boolean showProgress = mDetail == null;

        ApiClient.resourceDetail(this, tag, showProgress, UserPreference.getUid(this),
                mResource.ResourceType, mResource.ResouceId, isManual,
                new ApiSender.MyApiCallback<ResourceDetailResponse>() {

                    @Override
                    public void success(String tag, ResourceDetailResponse object) {
                        mDetail = object;

                        updateView();
                        // Replaces any pending poll with one 3000 ms later, using the new mDetail.
                        startGetCount(GET_COUNT_DELAY);

                        next();
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        next();
                        // Returns false for the first load and true for reloads. Nothing here
                        // retries, so a failed first load leaves mDetail null and polling never
                        // starts.
                        return !showProgress;
                    }

                    // Runs on both outcomes so a later loadData is not blocked.
                    private void next() {
                        mIsRefreshing = false;
                    }

                });
    }

    private void startGetCount(int delay) {
        // Nothing is scheduled until a detail exists, nor while paused, finishing or already
        // fetching.
        if (isFinishing() || mIsOnPause || mIsGettingCount || mDetail == null)
            return;

        // Keeps at most one runnable pending. For example, onResume's delay-0 poll replaces a 3000
        // ms one scheduled by a load.
        stopGetCount();
        mHandler.postDelayed(mGetCountRunnable, delay);
    }

    private void stopGetCount() {
        mHandler.removeCallbacks(mGetCountRunnable);
    }

    /**
     * One count poll. Because mIsGettingCount is set, at most one request is in flight. The next
     * poll is scheduled only from the callback, so requests never overlap.
     */
    private void getCount() {
        // Conditions are checked again because they may have changed between posting and running,
        // for example if the activity started finishing.
        if (isFinishing() || mIsOnPause || mIsGettingCount || mDetail == null)
            return;

        LogUtils.e("更新数字......");
        mIsGettingCount = true;

        String tag = ApiClient.generateTag();
        ApiClient.resourceDetailCount(this, tag, false, UserPreference.getUid(this),
                mResource.ResourceType, mResource.ResouceId,
                new ApiSender.MyApiCallback<ResourceDetailCountResponse>() {

                    @Override
                    public void success(String tag, ResourceDetailCountResponse object) {

                        // Only the three count fields are overwritten; the pages and sign status
                        // from the last full load are kept.
                        if (mDetail != null) {
                            mDetail.TodayOrderCount = object.TodayOrderCount;
                            mDetail.TodayGetCount = object.TodayGetCount;
                            mDetail.ConfirmClaimCount = object.ConfirmClaimCount;

                            updateCount();
                            // Each poll's claim list decides which dialogs open, stay open or
                            // close.
                            updateNotificationDataDialogs(object.ClaimList);
                        }

                        next();
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        next();
                        // Failure also reschedules through next(), so polling continues at the
                        // same interval after errors.
                        return true;
                    }

                    private void next() {
                        // Cleared before startGetCount, which would otherwise return immediately
                        // because the flag is still set.
                        mIsGettingCount = false;
                        startGetCount(GET_COUNT_DELAY);
                    }

                });
    }

    /**
     * Gets one location fix, then confirms the given claim, or signs in when claim is null.
     * Sign-in calls are skipped while isSignin is set; claim confirmations always go ahead.
     * mLocationUtils is created lazily and shared by both paths.
     */
    private void location(final ConfirmClaimListResponse.Claim claim) {

        if(claim!=null||!isSignin){
            //正在定位
            if(mLocationUtils==null){
                mLocationUtils = new LocationUtils(this);
            }
            if(claim==null){
                // Set before the fix arrives, so taps made while locating are ignored.
                isSignin = true;
            }

            mLocationUtils.activate(new MyLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // Stored in the field because confirmClaim reads the coordinates from
                        // mLocation, not from a parameter.
                        mLocation = aMapLocation;
                        if (claim != null) {
                            confirmClaim(claim);
                        } else {
                            signin(aMapLocation);
                        }
                    } else {
                        // Clears the in-progress flag so a failed sign-in fix does not lock sign-in;
                        // a failed claim fix leaves a sign-in in progress alone.
                        if(claim==null)
                            isSignin = false;

                        String message = getString(R.string.location_error);
                        // When no network is available, the network message replaces the generic
                        // location error.
                        if(!NetworkUtils.isNetworkAvailable(DetailActivity.this)){
                            message =  getString(R.string.network_error);
                        }
                        if (aMapLocation != null) {
                            Logger.d("ErrorCode:%d, ErrorMessage: %s", aMapLocation.getErrorCode(),
                                    aMapLocation.getErrorInfo());
                        }
                        MyToast.show(DetailActivity.this, message, Toast.LENGTH_SHORT);
                    }
                    // Stopped after the first callback, whether it succeeded or failed, so each
                    // call yields one result.
                    mLocationUtils.deactivate();
                }
            },true);
        }

    }

    ///签到
    private void signin(AMapLocation location) {
        // Sends mDetail.SignStatus as the current status, so mDetail must already be loaded.
        isSignin = true;

        String tag = ApiClient.generateTag();
        ApiClient.signin(this, tag, true, UserPreference.getUid(this),
                mResource.ResourceType, mResource.ResouceId,
                mDetail.SignStatus, location.getLatitude(), location.getLongitude(),
                new ApiSender.MyApiCallback<SigninResponse>() {

                    @Override
                    public void success(String tag, SigninResponse object) {
                        // Cleared before checking RetCode, so the next tap works whatever the
                        // outcome.
                        isSignin = false;
                        //签到状态控制
                        if (object.RetCode == AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS) {
                            //签到或签退时间设置
                            UserPreference.setCheckinTime(DetailActivity.this, System.currentTimeMillis());
                            // Check-in time and the upload timer are set for both a successful
                            // sign-in and a successful sign-out.
                            UploadLocationService.startTimer(DetailActivity.this);

                            // Only a sign-in (SIGN_STATUS_ON) flips the local status to
                            // SIGN_STATUS_OFF. After a sign-out the status is left unchanged here.
                            if (mDetail.SignStatus == ResourceDetailResponse.SIGN_STATUS_ON) {
                                //签到成功;
                                SigninToast.show(DetailActivity.this, object.RetTitle, object.RetMessage,
                                        0xFF00EAFF);
                                mDetail.SignStatus = ResourceDetailResponse.SIGN_STATUS_OFF;
                                updateSignStatusButton();
                            } else {
                                //签退成功;
                                SigninToast.show(DetailActivity.this, object.RetTitle, object.RetMessage,
                                        0xFFFEA72A);
                            }

                        } else {
                            // A non-success RetCode shows the server's own title and message.
                            SigninToast.show(DetailActivity.this, object.RetTitle, object.RetMessage,
                                    0xFFFF5656);
                        }
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        // A transport failure also clears the flag and shows a local message
                        // stamped with the current time.
                        isSignin = false;
                        //签到失败;
                        SigninToast.show(DetailActivity.this, getString(R.string.signIn_failed_title),
                                getString(R.string.signIn_time, DateUtils.currTime_MMSS()),
                                0xFFFF5656);
                        return false;
                    }

                });
    }

    private View.OnClickListener mRoomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    /**
     * Started for a result, so confirmed claims come back through onActivityResult.
     */
    private View.OnClickListener mNotificationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DetailActivity.this, NotificationActivity.class);
            intent.putExtra(EXTRA_RESOURCE, mResource);
            startActivityForResult(intent, REQUEST_CODE_NOTIFICATION);
        }

    };

    private View.OnClickListener mSignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Besides the double-click check, location(null) itself drops taps while a sign-in is
            // in progress.
            if (Utils.isDoubleClick())
                return;
            location(null);
        }

    };

    @Override
    protected void onRightButtonClick() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void updateView() {
        // Read before setAdapter, because setAdapter moves the pager back to the first page. For
        // example, a reader on page 2 of 3 returns to page 2 if the reload still has at least 3
        // pages, otherwise to page 0.
        int position = mViewPager.getCurrentItem();

        mRootView.setVisibility(View.VISIBLE);

        if (mSlideAdapter == null) {
            mSlideAdapter = new DetailPagerAdapter(this);
        }
        // The adapter's list is swapped and the adapter rebound on every load. Details must not be
        // null, since size() is called on it next.
        mSlideAdapter.mList = mDetail.Details;
        mViewPager.setAdapter(mSlideAdapter);

        // The page indicator appears only when there are 2 or more pages.
        if (mDetail.Details.size() <= 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
        }
        if (position > 0 && position < mSlideAdapter.getCount()) {
            mViewPager.setCurrentItem(position, false);
        }

        if (ResourceListResponse.Resource.RESOURCE_TYPE_H.equals(mResource.ResourceType)) {
            mRoomButton.setText(R.string.detail_room);
            ViewUtils.setVisibility(mRoomButton, View.INVISIBLE);
        } else {
            mRoomButton.setText(R.string.detail_ticket);
            ViewUtils.setVisibility(mRoomButton, View.INVISIBLE);
        }

        // Counts and sign status are redrawn from mDetail on every full load.
        updateCount();
        updateSignStatusButton();
    }

    ///签到状态按钮变更
    private void updateSignStatusButton() {
        // Also called after a successful sign-in changes the status locally.
        if (mDetail.SignStatus == ResourceDetailResponse.SIGN_STATUS_ON) {
            //状态为未签到
            mSignStatusButton.setBackgroundResource(R.mipmap.checkin_on);
        } else {
            //状态为已签到
            mSignStatusButton.setBackgroundResource(R.mipmap.checkin_off);
        }
    }

    /**
     * Counts are shown as plain decimal text. For example, ConfirmClaimCount 3 enables the
     * notification text and shows "3", while 0 disables it and hides the badge.
     */
    private void updateCount() {
        int getCount = mDetail.TodayGetCount;
        int orderCount = mDetail.TodayOrderCount;
        int notificationCount = mDetail.ConfirmClaimCount;
        mGetCountTextView.setText(getCount + "");
        mOrderCountTextView.setText(orderCount + "");
        mNotificationCountTextView.setText(notificationCount + "");
        if (notificationCount > 0) {
            mNotificationTextView.setEnabled(true);
            mNotificationCountTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setEnabled(false);
            mNotificationCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != mSlideAdapter.getCount() - 1) {
            }

            if (mRoomButton != null && mSlideAdapter != null && mSlideAdapter.mList != null) {
                // Assumes position is within mList; the room button is disabled on pages that have
                // a picture URL.
                ResourceDetailResponse.Detail detail = mSlideAdapter.mList.get(position);
                if (detail != null && !TextUtils.isEmpty(detail.PicUrl)) {
                    mRoomButton.setEnabled(false);
                } else {
                    mRoomButton.setEnabled(true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final boolean roomAvailable = false;

    private final boolean notificationAvailable = false;

    /**
     * UIDs of every claim dialog that has closed by any route, kept for the activity's lifetime.
     */
    private List<String> mDismissedNotifications = new ArrayList<>();

    /**
     * The claim dialogs currently open, one per CutCustomerUID.
     */
    private HashMap<String, Dialog> mNotificationDialogMap = new HashMap<String, Dialog>();

    private void closeNotificationDataDialogs() {
        // Dismisses every open dialog and empties the map.
        if (!mNotificationDialogMap.isEmpty()) {
            Collection<Dialog> coll = mNotificationDialogMap.values();
            if (coll != null && !coll.isEmpty()) {
                for (Dialog d : coll) {
                    if (d != null) {
                        d.dismiss();
                    }
                }
                mNotificationDialogMap.clear();
            }
        }
    }

    private void closeNotificationDataDialogs(List<ConfirmClaimListResponse.Claim> claims) {
        if (claims != null && !claims.isEmpty() && !mNotificationDialogMap.isEmpty()) {
            for (ConfirmClaimListResponse.Claim claim : claims) {
                if (claim != null) {
                    Dialog d = mNotificationDialogMap.get(claim.CutCustomerUID);
                    if (d != null) {
                        d.dismiss();
                    }
                    mNotificationDialogMap.remove(claim.CutCustomerUID);
                }
            }
        }
    }

    /**
     * UIDs with no open dialog are skipped, and removing a missing key changes nothing.
     */
    private void closeNotificationDataDialogs(ArrayList<String > cutCustomerUIDs){
        if (cutCustomerUIDs != null && !cutCustomerUIDs.isEmpty() && !mNotificationDialogMap.isEmpty()) {
            for (String cutCustomerUID : cutCustomerUIDs) {
                Dialog d = mNotificationDialogMap.get(cutCustomerUID);
                if (d != null) {
                    d.dismiss();
                }
                mNotificationDialogMap.remove(cutCustomerUID);
            }
        }
    }

    /**
     * Reconciles open dialogs with one poll's claims. For example, if A and B are open and the
     * poll returns B and C, A is closed, B stays open and C opens unless it was dismissed before.
     */
    private void updateNotificationDataDialogs(List<ConfirmClaimListResponse.Claim> claims) {
        if (claims != null && !claims.isEmpty()) {
            // A copy of the currently shown UIDs, so the loop can modify the map while this list
            // tracks what is left to close.
            ArrayList<String> keys = new ArrayList<>();
            if (!mNotificationDialogMap.isEmpty()) {
                for (String key : mNotificationDialogMap.keySet()) {
                    keys.add(key);
                }
            }

            for (final ConfirmClaimListResponse.Claim claim : claims) {

                // Claims without a UID are ignored: they get no dialog and do not keep a shown UID
                // alive.
                if (claim != null && !TextUtils.isEmpty(claim.CutCustomerUID)) {
                    if (!keys.isEmpty()) {
                        keys.remove(claim.CutCustomerUID);
                    }

                    // Once a claim's dialog has been dismissed, its UID stays in
                    // mDismissedNotifications. That claim never gets a new dialog while this activity
                    // lives, even though polling keeps returning it.
                    if (!mDismissedNotifications.contains(claim.CutCustomerUID)
                            && !mNotificationDialogMap.containsKey(claim.CutCustomerUID)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Together with setCanceledOnTouchOutside(false) below, neither back nor
                        // an outside tap closes the dialog; only its buttons or code do.
                        builder.setCancelable(false);

                        builder.setTitle(getString(R.string.detail_notification));
                        builder.setMessage(claim.CutCustomerUID + "\n" + claim.LocalClaimTime);
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (claim != null) {
                                    mDismissedNotifications.add(claim.CutCustomerUID);
                                    mNotificationDialogMap.remove(claim.CutCustomerUID);
                                }
                            }
                        });
                        // Dismissing through "later" still fires the dismiss listener, so the
                        // claim is recorded as dismissed and is not shown again.
                        builder.setNegativeButton(R.string.notification_button_later, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                                if (claim != null) {
                                    mNotificationDialogMap.remove(claim.CutCustomerUID);
                                }
                            }
                        });

                        // Closes the dialog, then gets a location fix and confirms this claim
                        // through location() and confirmClaim.
                        builder.setPositiveButton(R.string.notification_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (claim != null) {
                                    mNotificationDialogMap.remove(claim.CutCustomerUID);
                                }
                                if(claim!=null) {
                                    location(claim);
                                }
                            }
                        });
                        AlertDialog dialog = builder.show();
                        dialog.setCanceledOnTouchOutside(false);
                        // Fires for every way the dialog closes, including code-driven dismissals,
                        // so each of them records the UID.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (claim != null) {
                                    mDismissedNotifications.add(claim.CutCustomerUID);
                                    mNotificationDialogMap.remove(claim.CutCustomerUID);
                                }
                            }
                        });
                        // Registered under its UID so later polls and NotificationActivity results
                        // can find and close it.
                        mNotificationDialogMap.put(claim.CutCustomerUID, dialog);
                    }
                }
            }
            // Whatever remains was shown before but is missing from this poll, so it is closed.
            closeNotificationDataDialogs(keys);
        } else {
            // A null or empty claim list closes all open dialogs.
            closeNotificationDataDialogs();
        }
    }

    private void confirmClaim(ConfirmClaimListResponse.Claim claim) {
        // Uses the latest fix stored by location(); the claim is identified by its EncryptClaimID.
        if(claim!=null&&mLocation!=null) {
            String tag = ApiClient.generateTag();
            ApiClient.confirmClaim(DetailActivity.this, tag, true,
                    UserPreference.getUid(DetailActivity.this),
                    claim.EncryptClaimID, mLocation.getLatitude(),mLocation.getLongitude(),
                    new ApiSender.MyApiCallback<FollowupResponse>() {
                        @Override
                        public void success(String tag, FollowupResponse object) {
                            // Reloads the full detail; since mDetail is set, it runs without a
                            // progress display as a manual reload, unless a load is already
                            // running or the activity is paused.
                            loadData();
                        }

                        @Override
                        public boolean failure(String tag, ApiException e) {
                            return false;
                        }
                    });
        }
    }

}
