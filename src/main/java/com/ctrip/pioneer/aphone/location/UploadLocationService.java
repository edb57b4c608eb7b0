/*
 * Uploads the device location on a self-rescheduling timer, but only for a logged-in user on the
 * day of their check-in. startTimer sets a one-shot wake-up alarm that delivers
 * ACTION_UPLOAD_LOCATION to this service. onStartCommand then takes one location fix,
 * uploadLocation sends the coordinates, and both the success and failure paths call next, which
 * re-arms the alarm and stops the service. The chain ends once the user is logged out, the
 * check-in time is missing or not today, or the next run would fall after midnight.
 */
package com.ctrip.pioneer.aphone.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.DateUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.FollowupResponse;

import java.util.Date;

public class UploadLocationService extends Service {

    /**
     * stopTimer and startTimer build identical intents (same component, action and request code
     * 0), so the cancel matches the pending alarm.
     */
    private static final String ACTION_UPLOAD_LOCATION = "ACTION_UPLOAD_LOCATION";
    /** 半个小时 */
    public static final int TIMER_PERIOD_SECOND = 30 * 60;
    /** 出错，1分钟后重试 */
    public static final int TIMER_PERIOD_SECOND_RETRY = 60;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void stopTimer(Context context) {
        Intent intent = new Intent(context, UploadLocationService.class);
        intent.setAction(ACTION_UPLOAD_LOCATION);
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    public static void startTimer(Context context) {
        startTimer(context, 0);
    }

    /**
     * Delay in seconds from now. The existing alarm is cancelled first, so at most one is pending.
     * Example: second=1800 at 23:45 gives nextTime 00:15, which is not today, so no alarm is set.
     */
    public static void startTimer(Context context, int second) {
        stopTimer(context);
        if (!UserPreference.isLogin(context)) {
            LogUtils.e("已经注销，不启动定时器");
            return;
        }
        long checkinTime = UserPreference.getCheckinTime(context);
        // A value of zero or less means no check-in is stored.
        if (checkinTime <= 0) {
            LogUtils.e("没有签到时间，不启动定时器");
            return;
        }
        Date checkinDate = new Date(checkinTime);
        LogUtils.e("签到时间：" + DateUtils.format(checkinDate, "yyyy-MM-dd HH:mm:ss"));

        if (!DateUtils.isToday(checkinDate)) {
            LogUtils.e("签到时间已经不是当天，不启动定时器");
            return;
        }

        long lastTimeUploadLocation = UserPreference.getLastTimeUploadLocation(context);
        LogUtils.e("上次上传时间：" + DateUtils.format(new Date(lastTimeUploadLocation), "yyyy-MM-dd HH:mm:ss"));

        long nextTime = System.currentTimeMillis();
        long delay = 1000 * second;
        nextTime += delay;

        LogUtils.e("下次上传时间：" + DateUtils.format(new Date(nextTime), "yyyy-MM-dd HH:mm:ss"));

        if (!DateUtils.isToday(new Date(nextTime))) {
            LogUtils.e("下次上传时间已经不是当天，不启动定时器");
            return;
        }

        LogUtils.e("定时器启动！");

        Intent intent = new Intent(context, UploadLocationService.class);
        intent.setAction(ACTION_UPLOAD_LOCATION);
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // The alarm is one-shot, so the chain continues only because next() calls startTimer
        // again.
        am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("onStartCommand:" + startId);
        // Intents without the upload action are ignored. The uploading flag stops a second fix
        // from starting while one is still in progress.
        if (intent != null && ACTION_UPLOAD_LOCATION.equals(intent.getAction())) {
            if (!uploading) {
                uploading = true;
                location();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadLocation(AMapLocation aMapLocation) {
        ApiClient.uploadLonAndLat(this, null, false, aMapLocation.getLatitude(), aMapLocation.getLongitude(), new ApiSender.MyApiCallback<FollowupResponse>() {
            @Override
            public void success(String tag, FollowupResponse object) {
                // The upload may finish after midnight, so the check-in day is checked again. If
                // it has changed, the service stops without rescheduling.
                long checkinTime = UserPreference.getCheckinTime(UploadLocationService.this);
                if (!DateUtils.isToday(new Date(checkinTime))) {
                    LogUtils.e("已经超过24点，不保存上传时间");
                    uploading = false;
                    stopSelf();
                    return;
                }
                LogUtils.e("保存上传时间");
                UserPreference.setLastTimeUploadLocation(UploadLocationService.this, System.currentTimeMillis());
                next(true);
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                next(false);
                return true;
            }
        });
    }

    /**
     * Set in onStartCommand and cleared in next() or in the success path's early return.
     */
    private boolean uploading;
    LocationUtils locationUtils;

    private void location() {
        if (!UserPreference.isLogin(this)) {
            LogUtils.e("已经注销，不上传位置信息");
            stopSelf();
            return;
        }
        if (locationUtils == null) {
            locationUtils = new LocationUtils(this);
        }

        locationUtils.activate(new MyLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The listener is deactivated on its first callback, so each alarm produces one
                // fix.
                locationUtils.deactivate();
                if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    LogUtils.e("定位失败");
                    next(false);
                    return;
                }
                uploadLocation(aMapLocation);
            }

        }, false);
    }

    /**
     * Success waits 20 s in test builds and 1800 s otherwise. Failure retries after 60 s when the
     * network is up, and after 1800 s when it is down, since a quick retry without network would
     * fail again. startTimer then re-checks login and check-in.
     */
    private void next(boolean success) {
        int time;
        if (success) {
            if (MyApplication.isTest()) {
                time = 20;
            } else {
                time = TIMER_PERIOD_SECOND;
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this) ) {
                time = TIMER_PERIOD_SECOND_RETRY;
            } else {
                time = TIMER_PERIOD_SECOND;
            }
        }
        startTimer(this, time);
        uploading = false;
        stopSelf();
    }
}
