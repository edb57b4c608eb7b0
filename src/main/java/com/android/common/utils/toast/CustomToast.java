/*
 * Shows messages through one reusable Toast with a custom layout built in the constructor, so
 * repeated calls update and re-show the same toast instead of stacking new ones. Every overload
 * resolves a string resource or picks a duration and ends in the four-argument show, which posts
 * the display to the Handler made at construction and can skip it when the app is in the
 * background or fire a callback afterwards.
 */
package com.android.common.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.AppUtils;
import com.ctrip.pioneer.common.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 用于实现自定义Toast，因为有同一个Toast多次复用，可以防止多次点击mul按钮出现多次提示一个Toast的问题
 */
public class CustomToast {

    private Context context;

    private Handler mHandler;

    private Toast toast;

    private TextView textView;

    public CustomToast(@NonNull Context context) {
        this(context, Gravity.CENTER, 0, 0);
    }

    public CustomToast(@NonNull Context context, int gravity, int xOffset,
                       int yOffset) {
        this.context = context;
        // A Handler made with no arguments binds to the Looper of the constructing thread, so the
        // instance must be created on a thread that has one, normally the main thread.
        mHandler = new Handler();
        toast = new Toast(context);
        View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.ab__toast_layout, null);
        // If the layout lacks this id the field stays null, and every show call then does nothing.
        textView = toastRoot.findViewById(R.id.my_toast);
        toast.setView(toastRoot);
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * 显示短Toast
     *
     * @param msgResId
     */
    public void showShort(@StringRes int msgResId) {
        show(msgResId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短Toast
     *
     * @param msg
     */
    public void showShort(@NonNull String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长Toast
     *
     * @param msgResId
     */
    public void showLong(@StringRes int msgResId) {
        show(msgResId, Toast.LENGTH_LONG);
    }

    /**
     * 显示长Toast
     *
     * @param msg
     */
    public void showLong(@NonNull String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast，默认为前台运行
     *
     * @param msgResId
     * @param duration
     */
    public void show(@StringRes int msgResId, int duration) {
        String msg = context.getString(msgResId);
        show(msg, duration);
    }

    /**
     * 显示Toast，默认为前台运行
     *
     * @param msg
     * @param duration
     */
    public void show(@NonNull String msg, int duration) {
        // Passing false means the toast is shown even while the app is in the background.
        show(msg, duration, false);
    }

    /**
     * 显示Toast，需要根据参数判断是否前台运行才执行，因为有的程序在后台会显示出Toast
     *
     * @param msg
     * @param duration
     * @param judgeAppIsForeground 是否判断应用是前台运行才执行
     */
    public synchronized void show(@NonNull final String msg,
                                  final int duration, final boolean judgeAppIsForeground) {
        show(msg, duration, judgeAppIsForeground, null);
    }

    public synchronized void show(@NonNull final String msg,
                                  final int duration, final boolean judgeAppIsForeground, Consumer<Integer> action) {
        if (null != textView) {
            // The foreground check runs inside the posted task, so it reflects the app's state
            // when the toast is displayed, not when show was called.
            mHandler.post(() -> {
                if (!judgeAppIsForeground || AppUtils.appIsForeground(context)) {
                    // Any value other than LENGTH_LONG, including unexpected ones, is shown as a
                    // short toast.
                    if (duration == Toast.LENGTH_LONG) {
                        toast.setDuration(Toast.LENGTH_LONG);
                    } else {
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    textView.setText(msg);
                    toast.show();
                }
            });
            // The delay uses the raw duration in seconds: LENGTH_SHORT is 0, so it waits 1 second,
            // and LENGTH_LONG is 1, so it waits 2. It is scheduled outside the posted task, so the
            // callback runs even when the foreground check suppresses the toast.
            if (null != action) {
                // 消失后回调
                Observable.just(1).delay(duration + 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(action);
            }
        }
    }
}
