/*
 * Stores the signed-in user's state as key/value entries in one shared preference file, named by
 * PREFERENCE_NAME, through SharedPreferencesUtils. Each get/set pair reads and writes a single
 * key, and the getters fall back to an empty string for text and 0 for numbers when nothing is
 * stored. logout resets the login flag, the identity values and the two timestamps, then opens a
 * login screen and finishes the activities tracked by ActivityStackManagerUtils.
 */
package com.ctrip.pioneer.common.app.cache;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.SharedPreferencesUtils;
import com.ctrip.pioneer.common.app.AppConstantValues;

public class AppUserPreference {
    public static final String PREFERENCE_NAME = "user_preference";
    /**
     * These key names are what is saved on the device; renaming one leaves values already stored
     * under the old name unread.
     */
    private static final String KEY_IS_LOGIN = "AppKeyIsLoginSuccessful";
    private static final String KEY_CITY_NAME = "CityName";
    private static final String KEY_PHONE = "Phone";
    private static final String KEY_ROLE_TYPE = "RoleType";
    private static final String KEY_ACCOUNT_TYPE = "AccountType";
    private static final String KEY_DISTRICT_AREA = "DistrictArea";
    private static final String KEY_LAST_TIME_UPLOAD_LOCATION = "LastTimeUploadLocation";
    private static final String KEY_CHECKIN_TIME = "CheckinTime";

    /**
     * Stored state is cleared before any activity starts or finishes, so the login screen and any
     * code run while finishing already see the user as logged out.
     */
    public static void logout(Context context) {
        setLogin(context, false);//此账号未登录
        setUid(context, null);
        setToken2(context, null);
        setCtripUserID(context, null);
        // The timestamps go back to 0, the same value their getters return when no entry exists.
        setLastTimeUploadLocation(context, 0L);
        setCheckinTime(context, 0L);

        // 切换到登录界面
        try {
            // The login screen is addressed by explicit package and class name, so this class
            // needs no compile-time reference to it.
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.ctrip.pioneer.aphone",
                    "com.ctrip.pioneer.aphone.ui.user.login.LoginActivity");
            intent.setComponent(comp);
            // NEW_TASK lets the start succeed when context is an Application or Service rather
            // than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the launch as coming from a logout, under the key declared as
            // KEY_IS_LOGOUT_ACTION.
            intent.putExtra(KEY_IS_LOGOUT_ACTION, true);
            context.startActivity(intent);
            // Only an Activity context can be finished here; other contexts are left as they are.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
        }

        // Runs even when starting the login screen threw, because the catch above swallows every
        // exception; it finishes every activity in the tracked stack.
        ActivityStackManagerUtils
                .getInstance().finishAllActivity();
    }

    /**
     * Extra name that logout sets to true on the login intent, so the receiving screen can tell a
     * logout from a normal launch.
     */
    public static final String KEY_IS_LOGOUT_ACTION = "logout_action";

    public static boolean isLogin(Context context) {
        return SharedPreferencesUtils.getBoolean(context, PREFERENCE_NAME, KEY_IS_LOGIN, false);
    }

    public static void setLogin(Context context, boolean isLogin) {
        SharedPreferencesUtils.putBoolean(context, PREFERENCE_NAME, KEY_IS_LOGIN, isLogin);
    }

    public static String getPhone(Context context) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, KEY_PHONE, "");
    }

    public static void setPhone(Context context, String phone) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, KEY_PHONE, phone);
    }

    /**
     * Uses an empty string as the fallback when no uid is stored.
     */
    public static String getUid(Context context) {
        return getUid(context, "");
    }

    public static String getUid(Context context, String defValue) {
        // The uid is kept under a key from AppConstantValues rather than a local constant; setUid
        // writes that same key.
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, AppConstantValues.KEY_ENCRYPTED_SALE_UID, defValue);
    }

    public static void setUid(Context context, String uid) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, AppConstantValues.KEY_ENCRYPTED_SALE_UID, uid);
    }

    public static String getCtripUserID(Context context) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, AppConstantValues.KEY_CTRIP_USER_ID, "");
    }

    public static void setCtripUserID(Context context, String userid) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, AppConstantValues.KEY_CTRIP_USER_ID, userid);
    }

    public static String getToken2(Context context) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, AppConstantValues.KEY_TOKEN2, "");
    }

    public static void setToken2(Context context, String token2) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, AppConstantValues.KEY_TOKEN2, token2);
    }

    public static String getCityName(Context context) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, KEY_CITY_NAME, "");
    }

    public static void setCityName(Context context, String cityName) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, KEY_CITY_NAME, cityName);
    }

    /**
     * Role and account type are stored as plain ints; because the getters return 0 when unset, a
     * saved 0 cannot be told apart from nothing saved.
     */
    public static final void setRoleType(Context context, int roleType) {
        SharedPreferencesUtils.putInt(context, PREFERENCE_NAME, KEY_ROLE_TYPE, roleType);
    }

    public static int getRoleType(Context context) {
        return SharedPreferencesUtils.getInt(context, PREFERENCE_NAME, KEY_ROLE_TYPE, 0);
    }

    /**
     * 设置用户身份
     */
    public static final void setAccountType(Context context, int accountType) {
        SharedPreferencesUtils.putInt(context, PREFERENCE_NAME, KEY_ACCOUNT_TYPE, accountType);
    }

    public static int getAccountType(Context context) {
        return SharedPreferencesUtils.getInt(context, PREFERENCE_NAME, KEY_ACCOUNT_TYPE, 0);
    }

    public static final void setDistrictArea(Context context, String districtArea){
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, KEY_DISTRICT_AREA, districtArea);
    }

    public static String getDistrictArea(Context context) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, KEY_DISTRICT_AREA, "");
    }

    /**
     * Stored as a raw long whose unit is chosen by the caller; logout resets it to 0.
     */
    public static final void setLastTimeUploadLocation(Context context, long lastTimeUploadLocation){
        SharedPreferencesUtils.putLong(context, PREFERENCE_NAME, KEY_LAST_TIME_UPLOAD_LOCATION, lastTimeUploadLocation);
    }

    public static long getLastTimeUploadLocation(Context context) {
        return SharedPreferencesUtils.getLong(context, PREFERENCE_NAME, KEY_LAST_TIME_UPLOAD_LOCATION, 0L);
    }

    public static final void setCheckinTime(Context context, long checkinTime){
        SharedPreferencesUtils.putLong(context, PREFERENCE_NAME, KEY_CHECKIN_TIME, checkinTime);
    }

    public static long getCheckinTime(Context context) {
        return SharedPreferencesUtils.getLong(context, PREFERENCE_NAME, KEY_CHECKIN_TIME, 0L);
    }
}
