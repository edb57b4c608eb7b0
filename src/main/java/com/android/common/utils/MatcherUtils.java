package com.android.common.utils;

import java.util.regex.Pattern;

/**
 * Input format checks. Null never matches.
 */
public class MatcherUtils {
    /**
     * 11 digits starting with 1, the same rule the login screens use.
     */
    private static final Pattern CELLPHONE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern BANK_CARD = Pattern.compile("^[0-9]{12,19}$");

    public static boolean isCellphone(String value) {
        return value != null && CELLPHONE.matcher(value).matches();
    }

    public static boolean isEmail2(String value) {
        return value != null && EMAIL.matcher(value.trim()).matches();
    }

    /**
     * 12 to 19 digits whose last digit is the Luhn check digit of the others.
     */
    public static boolean checkBankCardCode(String value) {
        if (value == null || !BANK_CARD.matcher(value).matches()) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = value.length() - 1; i >= 0; i--) {
            int digit = value.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
