/*
 * Static helpers shared across the app: an application Context, credentials read from the shared
 * preferences file, resource lookups with fallbacks, and Gson factories. getContext resolves and
 * caches a Context lazily. The resource helpers read mContext directly, so they return their empty
 * or default values until setContext or getContext has filled that field.
 */
package com.ctrip.alliance;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

import com.android.common.lang.ArrayUtils;
import com.android.common.lang.GsonNullStringToEmptyAdapterFactory;
import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.SharedPreferencesUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.AppApplication;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CAFoundation {

    /**
     * Public and static, so any code can replace it; it is written by setContext and filled lazily
     * by getContext.
     */
    public static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Tries the stored context, then AppApplication.mContext, which gets cached, then the current
     * activity's application context, which is returned but not cached. If all three are missing,
     * it returns null.
     */
    public static Context getContext() {
        if (mContext == null) {
            mContext = AppApplication.mContext;

            if (mContext == null) {
                final Activity activity = ActivityStackManagerUtils.getInstance().getCurrentActivity();
                if (activity != null)
                    return activity.getApplicationContext();
            }
        }

        return mContext;
    }


    /**
     * Each credential getter reads one key from the same preferences file, with "" as the default.
     */
    public static String getUid() {
        return StringUtils.changeNull(SharedPreferencesUtils.getString(getContext(), AppConstantValues.PREFERENCE_NAME, AppConstantValues.KEY_ENCRYPTED_SALE_UID, ""));
    }

    /**
     * Returns the same value as getUserId; no separate token is stored for it.
     */
    public static String getToken1() {
        return getUserId();
    }

    public static String getToken2() {
        return StringUtils.changeNull(SharedPreferencesUtils.getString(getContext(), AppConstantValues.PREFERENCE_NAME, AppConstantValues.KEY_TOKEN2, ""));
    }


    public static String getUserId() {
        return StringUtils.changeNull(SharedPreferencesUtils.getString(getContext(), AppConstantValues.PREFERENCE_NAME, AppConstantValues.KEY_CTRIP_USER_ID, ""));
    }

    /**
     * The two resources are parallel arrays: if the value sits at index 2 of statusVal, the
     * description is statusArr[2]. A missing value, or an exception such as a too-short string
     * array, yields "".
     */
    public static String getCommonCustomerStatusDesc(int statusValue) {
        String status = "";
        if (mContext != null && mContext.getResources() != null) {
            try {
                int[] statusValArr = mContext.getResources().getIntArray(R.array.common_customer_statusVal);
                int index = ArrayUtils.indexOf(statusValArr, statusValue);
                if (index < 0) {
                    return status;
                }

                status = mContext.getResources().getStringArray(R.array.common_customer_statusArr)[index];
            } catch (Exception e) {
            }
        }

        return status;
    }

    /**
     * Inverse of the previous lookup: the description's index in statusArr picks the integer at
     * the same index. When the description is not found, or the lookup throws, defValue is
     * returned.
     */
    public static int getCommonCustomerStatus(String statusDesc, int defValue) {
        if (mContext != null && mContext.getResources() != null) {
            try {
                String[] statusDescArr = mContext.getResources().getStringArray(R.array.common_customer_statusArr);
                final int index = ArrayUtils.indexOf(statusDescArr, statusDesc);
                if (index < 0) {
                    return defValue;
                }

                return mContext.getResources().getIntArray(R.array.common_customer_statusVal)[index];
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    /**
     * Returns -1 when there is no context, when the id is negative, or when the lookup throws. A
     * resource that really holds -1 looks the same.
     */
    public static int getInteger(@IntegerRes int id) {
        int res = -1;
        if (mContext != null) {
            if (mContext.getResources() != null && id >= 0) {
                try {
                    res = mContext.getResources().getInteger(id);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

        }
        return res;
    }

    /**
     * Falls back to "" under the same conditions, but unlike the other helpers it skips the
     * getResources null check.
     */
    public static String getString(@StringRes int id) {
        String res = "";
        if (mContext != null) {
            if (id >= 0) {
                try {
                    res = mContext.getString(id);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        return res;
    }

    /**
     * Falls back to an empty array rather than null, so callers can iterate over the result
     * without a check.
     */
    public static String[] getStringArray(@ArrayRes int id) {
        String[] res = new String[0];
        if (mContext != null) {
            if (id >= 0) {
                try {
                    res = mContext.getResources().getStringArray(id);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        return res;
    }

    public static int[] getIntArray(@ArrayRes int id) {
        int[] res = new int[0];
        if (mContext != null) {
            if (mContext.getResources() != null && id >= 0) {
                try {
                    res = mContext.getResources().getIntArray(id);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        return res;
    }

    /**
     * Gson for outgoing bodies. Complex map keys serialize as arrays of key-value pairs rather
     * than strings, and the registered factory customises how String values are handled.
     */
    public static Gson createRequestGson() {
        return new GsonBuilder()
                .enableComplexMapKeySerialization()
                .registerTypeAdapterFactory(new GsonNullStringToEmptyAdapterFactory())
                .create();
    }

    public static Gson createResponseGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapterFactory(new GsonNullStringToEmptyAdapterFactory())
                .create();
    }

    public static <T> T fromJSON(String json, Class<T> clazz) {
        T result = null;
        try {
            final Gson gson = new Gson();
            result = gson.fromJson(json,
                    clazz);
        } catch (Exception e) {
            // 异常不影响程序的运行
        }

        return result;
    }

}
