package com.android.common.utils.toast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 用于实现默认的Toast
 */
public final class DefToast {

    /**
     * 显示短Toast
     *
     * @param context
     * @param msg
     */
    public static void showShort(@NonNull Context context, @NonNull String msg) {
        // Every call builds a new Toast, so repeated calls queue one toast after another.
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短Toast
     *
     * @param context
     * @param resourceId 来源于xml
     */
    public static void showShort(@NonNull final Context context, @StringRes int resourceId) {
        show(context, resourceId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长Toast
     *
     * @param context
     * @param msg
     */
    public static void showLong(@NonNull Context context, @NonNull String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示长Toast
     *
     * @param context
     * @param resourceId 来源于xml
     */
    public static void showLong(@NonNull final Context context, @StringRes int resourceId) {
        show(context, resourceId, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param textResId 来源于xml
     * @param duration
     */
    private static void show(@NonNull Context context, @StringRes int textResId, int duration) {
        // An empty resolved string shows nothing. The String overloads have no such check and show
        // empty text.
        String text = context.getString(textResId);
        if (null == text || text.length() == 0) {
            return;
        }
        show(context, text, duration);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param text
     * @param duration Toast.LENGTH_LONG显示时间较长，LENGTH_SHORT时间较短
     */
    public static void show(@NonNull Context context, @NonNull String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * @param context
     * @param text
     * @param duration Toast.LENGTH_LONG显示时间较长，LENGTH_SHORT时间较短
     * @param gravity  显示位置Gravity.CENTER/Gravity.TOP/Gravity.BOTTOM
     * @param xOffset
     * @param yOffset
     */
    public static void show(@NonNull Context context, @NonNull String text, int duration, int gravity, int xOffset, int yOffset) {
        // Gravity and offsets apply only to this toast, because a new one is made per call.
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param text
     * @param duration Toast.LENGTH_LONG显示时间较长，LENGTH_SHORT时间较短
     * @param gravity  显示位置Gravity.CENTER/Gravity.TOP/Gravity.BOTTOM
     */
    public static void show(@NonNull Context context, @NonNull String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context, text, duration);
        // Both offsets are fixed at zero; use the six-argument overload to shift the toast.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
