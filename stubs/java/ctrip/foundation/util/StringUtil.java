/*
 * Stand-in for the mobile framework's string helpers.
 */
package ctrip.foundation.util;

public class StringUtil {

    public static boolean emptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Each row is {value, name}. Appends "name can't be emptyOrNull!" for every empty value and
     * returns true only when no value is empty.
     */
    public static boolean checkEmptyOrNull(String[][] values, StringBuilder errorTips) {
        boolean allSet = true;
        for (String[] row : values) {
            if (row == null || row.length == 0 || emptyOrNull(row[0])) {
                allSet = false;
                if (errorTips != null) {
                    errorTips.append(row != null && row.length > 1 ? row[1] : "value").append(" can't be emptyOrNull!");
                }
            }
        }
        return allSet;
    }

    /**
     * 1 when the string is non-empty and made of ASCII digits only, else 0.
     */
    public static int isNumString(String str) {
        if (emptyOrNull(str)) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return 0;
            }
        }
        return 1;
    }
}
