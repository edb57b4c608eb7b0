/*
 * Writes login-module logs under one fixed tag through android.util.Log: debug and error lines
 * with a throwable, and trace lines at info level.
 */
package ctrip.business.login.util;

import android.util.Log;

import java.util.HashMap;

/**
 * 登录模块日志：调试信息、错误及埋点（trace）。
 */
public class LogUtil {
    private static final String TAG = "CTLogin";

    public static void d(String message, Throwable tr) {
        Log.d(TAG, message, tr);
    }

    public static void e(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }

    /**
     * One line per trace: its id and the collected values.
     */
    public static void logTrace(String traceId, HashMap<String, Object> values) {
        // The map is appended through its toString, so a HashMap gives no fixed key order.
        Log.i(TAG, "trace " + traceId + " " + values);
    }
}
