package com.android.common.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.android.common.utils.StringUtils;

import io.reactivex.functions.Consumer;

/**
 * App-wide toasts through one CustomToast on the application context, so a new message replaces
 * the one on screen instead of queueing behind it. Safe to call from any thread.
 */
public final class ToastUtils {
    private static CustomToast customToast;
    private static Context toastContext;

    public static void show(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT, null);
    }

    /**
     * action receives 1 once the toast has had time to disappear.
     */
    public static void show(Context context, CharSequence message, Consumer<Integer> action) {
        show(context, message, Toast.LENGTH_SHORT, action);
    }

    public static void showLong(Context context, @StringRes int resId) {
        if (context != null) {
            showLong(context, context.getString(resId));
        }
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG, null);
    }

    private static void show(Context context, CharSequence message, int duration, Consumer<Integer> action) {
        if (context == null) {
            return;
        }
        // CustomToast binds a Handler to the creating thread, so it is built and used on the main
        // thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message, duration, action));
            return;
        }
        getToast(context).show(StringUtils.changeNull(message), duration, false, action);
    }

    private static CustomToast getToast(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context (e.g. a restarted process under test) gets a new toast.
        if (customToast == null || toastContext != appContext) {
            customToast = new CustomToast(appContext);
            toastContext = appContext;
        }
        return customToast;
    }
}
