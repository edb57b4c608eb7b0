package com.android.common.utils;

public class Utils {
    private static final long DOUBLE_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last accepted call. Only accepted calls restart
     * the interval, so holding a fast tap rhythm lets one tap through every 500 ms.
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
