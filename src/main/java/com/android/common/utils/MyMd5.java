package com.android.common.utils;

public class MyMd5 {

    /**
     * Same digest as MD5.MD5_32: 32 lower-case hex digits.
     */
    public static String MD5(String value) {
        return com.android.common.utils.MD5.MD5_32(value);
    }
}
