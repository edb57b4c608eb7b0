package com.android.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups that return a default instead of throwing.
 */
public class ResourcesUtils {

    /**
     * The string, formatted with formatArgs when any are given; defValue for a null context or an
     * unknown id.
     */
    public static String getString(Context context, @StringRes int resId, String defValue, Object... formatArgs) {
        if (context == null) {
            return defValue;
        }
        try {
            return formatArgs == null || formatArgs.length == 0 ? context.getString(resId) : context.getString(resId, formatArgs);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return defValue;
        }
    }

    /**
     * Null for a null context or an unknown id.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        if (context == null) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        }
    }
}
