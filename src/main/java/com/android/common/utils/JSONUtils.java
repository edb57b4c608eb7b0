package com.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson with default settings. fromJSON passes parse errors on; fromJson logs them and returns
 * null.
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    /**
     * A null object, or one Gson cannot write, gives "".
     */
    public static String toJSON(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * Null or empty json gives null.
     */
    public static <T> T fromJSON(String json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJSON(String json, Type typeOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
