/*
 * Wraps an AMap location client around a weakly held context. The constructor builds the client
 * with a fixed option set and registers this object as its listener. activate starts a request,
 * optionally with a progress dialog, and stores a caller listener. onLocationChanged hides the
 * dialog, logs a readable summary and forwards the fix. deactivate clears the listener, then stops
 * and destroys the client; a later activate rebuilds it through initLocation. The static helpers
 * turn a fix into multi-line text and format millisecond timestamps.
 */
package com.ctrip.pioneer.common.app.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationUtils implements AMapLocationListener {

    /**
     * Held weakly so that an Activity passed in is not kept alive by this helper; every use
     * re-reads it and must cope with it having been cleared.
     */
    private final WeakReference<Context> contextRef;
    private AMapLocationClient locationClient;

    public LocationUtils(Context context) {
        this.contextRef = new WeakReference<>(context);
        initLocation();
    }

    private void initLocation() {
        // Builds a client only when the context is still reachable and none exists, so calls from
        // activate after a destroy recreate it once and are otherwise no-ops; the client gets the
        // application context, not the Activity.
        if (contextRef.get() != null && locationClient == null) {
            locationClient = new AMapLocationClient(contextRef.get().getApplicationContext());
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(this);
        }
    }

    /**
     * A fresh option object per call. With once-location and latest-result set, each startLocation
     * asks for a single fix. The protocol setter is static, so it applies beyond this option
     * object.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //可选，设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //可选，设置是否gps优先
        option.setGpsFirst(true);

        //可选，设置网络请求超时时间
        option.setHttpTimeOut(10000);

        //可选，设置定位间隔
        option.setInterval(2000);

        //可选，设置定位同时是否需要返回地址描述
        option.setNeedAddress(true);

        //可选，是否单次定位
        option.setOnceLocation(true);

        //可选，设置单次定位时是否返回最新的定位结果
        option.setOnceLocationLatest(true);

        //可选，设置定位服务使用的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //可选，设置是否使用传感器
        option.setSensorEnable(false);

        //可选，设置是否扫描wifi
        option.setWifiScan(true);

        //可选，设置是否使用缓存定位
        option.setLocationCacheEnable(true);
        return option;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // The dialog is hidden first, for both null and non-null results. A non-null loc may still
        // carry an error code; it is forwarded regardless, and getLocationStr only shapes the log
        // text.
        hideProgressDialog();
        if (loc != null) {
            String result = getLocationStr(loc);
            Logger.d(result);
            if (mListener != null) {
                mListener.onLocationChanged(loc);
            }
        } else {
            Logger.d("定位失败，loc is null");
        }
    }

    /**
     * Caller listener for the current request; set by activate and cleared by deactivate, so a fix
     * arriving after deactivate is only logged.
     */
    private AMapLocationListener mListener;

    public void activate(AMapLocationListener listener, boolean showProgress) {
        // Re-runs initLocation because deactivate destroys the client; if the context has been
        // collected no client is built, and the call shows no dialog and keeps no listener.
        initLocation();
        if (locationClient != null) {
            if (showProgress) {
                showProgressDialog();
            }
            mListener = listener;
            locationClient.startLocation();
            Logger.d("开始定位");
        }
    }

    public void deactivate() {
        // Clears the listener before stopping, so a late callback is not forwarded; the client is
        // then destroyed and only activate can bring it back.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        destroyLocation();
    }

    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * At most one dialog at a time: showProgressDialog does nothing while one is open, and
     * hideProgressDialog nulls the field after dismissing.
     */
    private Dialog mProgressDialog;

    private void showProgressDialog() {
        // instanceof is false for null, so a collected context or a non-Activity context skips the
        // dialog.
        if (mProgressDialog == null && contextRef.get() instanceof Activity) {
            mProgressDialog = MyProgressDialog.show((Activity) contextRef.get(), contextRef.get().getString(R.string.location_ing), false);
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 返回定位信息字符串
     */
    public static synchronized String getLocationStr(AMapLocation location) {
        // A null location yields an empty string rather than a failure report.
        if (null == location) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
            sb.append("角    度    : " + location.getBearing() + "\n");
            // 获取当前提供定位服务的卫星个数
            sb.append("星    数    : " + location.getSatellites() + "\n");
            sb.append("国    家    : " + location.getCountry() + "\n");
            sb.append("省            : " + location.getProvince() + "\n");
            sb.append("市            : " + location.getCity() + "\n");
            sb.append("城市编码 : " + location.getCityCode() + "\n");
            sb.append("区            : " + location.getDistrict() + "\n");
            sb.append("区域 码   : " + location.getAdCode() + "\n");
            sb.append("地    址    : " + location.getAddress() + "\n");
            sb.append("兴趣点    : " + location.getPoiName() + "\n");
            //定位完成的时间
            sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        //定位之后的回调时间
        sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
        return sb.toString();
    }

    /**
     * Formats epoch milliseconds in the default time zone with the China locale; a null or empty
     * pattern falls back to yyyy-MM-dd HH:mm:ss, so time 0 in a UTC+8 zone gives 1970-01-01
     * 08:00:00.
     */
    public static synchronized String formatUTC(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.applyPattern(pattern);
        } catch (Exception e) {
            Logger.e(e, "");
        }
        // An invalid pattern makes the constructor throw, leaving sdf null, so the literal "NULL"
        // is returned instead of the error propagating.
        return sdf == null ? "NULL" : sdf.format(time);
    }

}
