/*
 * Static helpers over the shared preference file named by the inherited PREFERENCE_NAME. They
 * store the page route type, role types, the login location, the cached personal info and a
 * per-phone module list. Most of them read MyApplication.mContext, so that context must be set
 * before use. saveLoginInfo is the main writer: it copies a CheckMobileResponse into the inherited
 * and local keys, including the phone that putAppModuleData and getAppModuleData append to their
 * key. Lists and entities are stored as JSON strings through JSONUtils and Gson type tokens, and
 * the location is stored as a 'lat;lon' string.
 */
package com.ctrip.pioneer.common.cache;

import android.content.Context;

import com.android.common.lang.CollectionUtils;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.NumberUtils;
import com.android.common.utils.SharedPreferencesUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.common.ConstantValuesKt;
import com.ctrip.pioneer.common.app.cache.AppUserPreference;
import com.ctrip.pioneer.common.model.CheckMobileResponse;
import com.ctrip.pioneer.common.model.entity.ModuleEntity;
import com.ctrip.pioneer.common.model.entity.MyInfoEntity;
import com.ctrip.pioneer.common.model.response.MyInfoResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户偏好设置
 */
public class UserPreference extends AppUserPreference {

    /**
     * Used only as a prefix; the stored key ends with the current phone.
     */
    public static final String KEY_APP_MODULE_DATA = "AppKeyAppModuleData";
    public static final String KEY_MY_INFO = "AppKeyLoginMyInfo";
    public static final String KEY_APP_TYPE = "AppKeyPageType";
    public static final String KEY_NEED_BANK_INFO = "KeyAlertBankInput";       // 需要添加银行卡
    public static final String KEY_PART_ROLE_TYPE = "KeyPartRoleType";         // 兼职角色类型
    public static final String KEY_LOCATION_LOGIN = "KeyLocationFromLogin";    // 登录时GPS

    /**
     * 保存页面跳转路由类型
     */
    public static final void setAppPageType(Context context, int appType) {
        SharedPreferencesUtils.putInt(context, PREFERENCE_NAME, KEY_APP_TYPE, appType);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferencesUtils.putString(context, PREFERENCE_NAME, key, value);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return SharedPreferencesUtils.getString(context, PREFERENCE_NAME, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtils.putBoolean(context, PREFERENCE_NAME, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPreferencesUtils.getBoolean(context, PREFERENCE_NAME, key, defValue);
    }

    /**
     * 存储app的module数据
     */
    public static void putAppModuleData(List<ModuleEntity> list) {
        String json = JSONUtils.toJSON(list);
        // The key is suffixed with getPhone's result, so lists saved under one phone are kept
        // apart from another's; the phone must be stored first, as saveLoginInfo does.
        putString(MyApplication.mContext, KEY_APP_MODULE_DATA + getPhone(MyApplication.mContext), json);
    }

    /**
     * 获取app的module数据
     */
    public static List<ModuleEntity> getAppModuleData() {
        String json = getString(MyApplication.mContext, KEY_APP_MODULE_DATA + getPhone(MyApplication.mContext));
        // Null entries are removed from the parsed list, and a null result is replaced with a new
        // empty list, so this method never returns null.
        List<ModuleEntity> list = CollectionUtils.cleanNull4List(JSONUtils.fromJson(json, new TypeToken<List<ModuleEntity>>() {
        }.getType()));
        return null == list ? new ArrayList<>(): CollectionUtils.cleanNull4List(list);
    }

    /**
     * 保存我的信息结构
     */
    public static void saveMyInfo(MyInfoResponse rsp) {
        // The response is wrapped in MyInfoEntity before serialising, so getMyInfo reads back that
        // entity, not the raw response.
        String json = JSONUtils.toJSON(new MyInfoEntity(rsp));
        putString(MyApplication.mContext, KEY_MY_INFO, json);
    }

    /**
     * 获取我的信息结构
     */
    public static MyInfoEntity getMyInfo() {
        String json = getString(MyApplication.mContext, KEY_MY_INFO);
        // The anonymous TypeToken carries the MyInfoEntity type to Gson so the JSON maps onto that
        // class.
        return JSONUtils.fromJson(json, new TypeToken<MyInfoEntity>() {
        }.getType());
    }

    /**
     * 存储是否本地存需要填写银行卡
     */
    public static void setNeedBankInfo(boolean needBankInfo) {
        putBoolean(MyApplication.mContext, KEY_NEED_BANK_INFO, needBankInfo);
    }

    public static boolean isNeedBankInfo() {
        return getBoolean(MyApplication.mContext, KEY_NEED_BANK_INFO, false);
    }

    /**
     * 存储 兼职角色类型
     * */
    public static void setPartRoleType(int roleType) {
        SharedPreferencesUtils.putInt(MyApplication.mContext, PREFERENCE_NAME, KEY_PART_ROLE_TYPE, roleType);
    }

    /**
     * 获取 兼职角色类型
     * */
    public static int getPartRoleType() {
        // Defaults to the sale role when no role type has been stored.
        return SharedPreferencesUtils.getInt(MyApplication.mContext, PREFERENCE_NAME, KEY_PART_ROLE_TYPE,ConstantValuesKt.PART_ROLE_TYPE_SALE);
    }

    /**
     * 保存登陆时定位信息
     * */
    public static void setLocationFromLogin(double locationLa,double locationLo) {
        // Stored as 'latitude;longitude' in Java's double-to-string form, e.g. 31.23 and 121.47
        // become '31.23;121.47', which getLocationFromLogin splits back on ';'.
        String location = locationLa+";"+locationLo;
        SharedPreferencesUtils.putString(MyApplication.mContext, PREFERENCE_NAME, KEY_LOCATION_LOGIN, location);
    }

    /**
     * 获取登陆时定位信息
     * */
    public static double[] getLocationFromLogin() {
        // Missing, blank or malformed values (no ';' or not exactly two parts) give {0, 0}. Each
        // unparsable part falls back to 0 on its own, e.g. "abc;121.4" gives {0, 121.4}.
        String location = SharedPreferencesUtils.getString(MyApplication.mContext, PREFERENCE_NAME, KEY_LOCATION_LOGIN, "");
        if (StringUtils.isNullOrWhiteSpace(location) || !location.contains(";")) {
            return new double[]{0d,0d};
        }

        String[] parts = location.split(";");
        if (parts == null || parts.length != 2) {
            return new double[]{0d,0d};
        }

        return new double[]{NumberUtils.parseDouble(parts[0], 0), NumberUtils.parseDouble(parts[1], 0)};
    }

    /**
     * 保存用户信息和页面跳转路由信息
     */
    public static void saveLoginInfo(CheckMobileResponse rsp, String mobileNum, double locLatitude, double locLongitude, boolean saveAlertBankInputValue) {
        // Nothing is written when the response or the application context is missing.
        if (null == rsp
                || null == MyApplication.mContext) {
            return;
        }
        setToken2(MyApplication.mContext, rsp.Token2);
        setUid(MyApplication.mContext, rsp.EncryptedSaleUID);
        setCityName(MyApplication.mContext, rsp.CityName);
        setRoleType(MyApplication.mContext, rsp.RoleType);
        setAccountType(MyApplication.mContext, rsp.AccountType);
        setDistrictArea(MyApplication.mContext, rsp.DistrictArea);
        setLogin(MyApplication.mContext, true);
        // The phone stored here becomes the key suffix used by putAppModuleData and
        // getAppModuleData.
        setPhone(MyApplication.mContext, mobileNum);
        setAppPageType(MyApplication.mContext, rsp.InitPage);
        setPartRoleType(rsp.PartRoleType);
        // The bank-card flag is overwritten only when the caller asks for it; otherwise the
        // earlier stored value stays.
        if (saveAlertBankInputValue) {
            setNeedBankInfo(rsp.AlertBankInput);
        }

        // The login coordinates are written last and replace any earlier pair.
        setLocationFromLogin(locLatitude,locLongitude);
    }
}
