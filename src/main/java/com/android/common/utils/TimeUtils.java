package com.android.common.utils;

import java.util.Date;

public class TimeUtils {

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern, e.g. "MM-dd HH:mm".
     */
    public static String formatMilliseconds(long milliseconds, String pattern) {
        return DateUtils.format(new Date(milliseconds), pattern);
    }
}
