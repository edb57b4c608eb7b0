package com.android.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    /**
     * Same as getDeviceId(context, true).
     */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /**
     * The phone's IMEI/MEID when READ_PHONE_STATE is granted and the system still hands it out.
     * Otherwise, with useAndroidIdFallback, the ANDROID_ID; "" when nothing is available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context, boolean useAndroidIdFallback) {
        if (context == null) {
            return "";
        }
        String id = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception e) {
                // From Android 10 on, ordinary apps get a SecurityException here.
                LogUtils.e(e.toString());
            }
        }
        if (StringUtils.isNullOrWhiteSpace(id) && useAndroidIdFallback) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return StringUtils.changeNull(id);
    }
}
