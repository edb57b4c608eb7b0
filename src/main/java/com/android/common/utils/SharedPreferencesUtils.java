/*
 * Typed get and put helpers over a private SharedPreferences file chosen per call; every method
 * opens the file through prefs, so a put and a later get with the same fileName and key reach the
 * same value.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a private SharedPreferences file (fileName) by key. A null context
 * reads the default value and writes nothing.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        // Null stands for "no context": readers then return their default and writers skip the
        // write.
        return context == null ? null : context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = prefs(context, fileName);
        // A missing key returns defValue, but a key stored under another type, such as an int read
        // here, makes SharedPreferences throw ClassCastException.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = prefs(context, fileName);
        // With a null context the value is dropped; nothing is kept to be written later.
        if (sp != null) {
            // apply updates memory at once and saves to disk in the background, so a get right
            // after sees the new value even if the file is not yet written.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        SharedPreferences sp = prefs(context, fileName);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        SharedPreferences sp = prefs(context, fileName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
