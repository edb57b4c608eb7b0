package com.android.common.utils;

import android.util.Log;

/**
 * android.util.Log with a global switch. A message is written when its level (Log.DEBUG,
 * Log.ERROR) is at least LOG_LEVEL, so 1 writes everything and 7 nothing below ASSERT. The tag
 * is the calling class.
 */
public class LogUtils {
    /**
     * Whether the app runs as a debug build; callers use it to skip costly debug output.
     */
    public static boolean LOG_DEBUG = false;
    public static int LOG_LEVEL = Log.VERBOSE;

    public static void d(String msg) {
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(tag(), StringUtils.changeNull(msg));
        }
    }

    public static void e(String msg) {
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag(), StringUtils.changeNull(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag(), StringUtils.changeNull(msg), tr);
        }
    }

    public static void e(Throwable tr) {
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag(), tr == null ? "" : String.valueOf(tr.getMessage()), tr);
        }
    }

    /**
     * Frame 0 is this method and frame 1 the public LogUtils method, so frame 2 is the caller.
     */
    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String cls = trace[2].getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }
}
