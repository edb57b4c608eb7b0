package com.android.common.utils;

/**
 * Null-safe string checks and normalisation.
 */
public class StringUtils {

    /**
     * Null gives "", anything else its text.
     */
    public static String changeNull(CharSequence value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Null, empty or whitespace-only text gives "", anything else its text unchanged (not
     * trimmed).
     */
    public static String changeNullOrWhiteSpace(CharSequence value) {
        return isNullOrWhiteSpace(value) ? "" : value.toString();
    }

    /**
     * True for null or "".
     */
    public static boolean isNull(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for null or text that is empty after trimming.
     */
    public static boolean isEmptyOrNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * True for null, "" or text made only of whitespace.
     */
    public static boolean isNullOrWhiteSpace(CharSequence value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls are equal; a null never equals a non-null.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
