/*
 * Formats money amounts as text and parses decimal text with a fallback value.
 */
package com.android.common.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    /**
     * Two decimals, rounded half up, with thousands separators: 1234.5 gives "1,234.50".
     */
    public static String formatMoney(double value) {
        // Locale.US symbols keep the comma and point separators whatever the device locale is.
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP turns 0.125 into "0.13", where the default HALF_EVEN would give "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Returns defValue for null or unparsable text.
     */
    public static double parseDouble(String value, double defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Text such as "abc" or "" throws NumberFormatException and falls back to defValue.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
