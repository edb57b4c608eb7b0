package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and day checks in the device's time zone.
 */
public class DateUtils {

    /**
     * A null date or pattern, or an invalid pattern, gives "".
     */
    public static String format(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * The current time of day as hours and minutes, e.g. "09:05".
     */
    public static String currTime_MMSS() {
        return format(new Date(), "HH:mm");
    }

    /**
     * True when the date falls on the current calendar day; null gives false.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
