/*
 * Process-wide static map that passes objects between screens without serializing them. An object
 * is stored under a key built from its hashCode or under an explicit non-empty key, and is read or
 * removed with that key. Entries stay until removed or until clear runs.
 */
package com.ctrip.pioneer.common.app.cache;

import android.text.TextUtils;

import java.util.HashMap;

public class MySession {

    public static final String AGENT_RECORD_DATA = "agent_record_data";

    // 页面间传值的缓存
    private static HashMap<String, Object> cacheBundle = new HashMap<String, Object>();

    /**
     * For hashCode 42 the key is "42###"; null yields "", which the other methods treat as no key.
     * Equal hash codes share a key, so a later put replaces an earlier one.
     */
    public static String createKey(Object object) {
        return object == null ? "" : object.hashCode() + "###";
    }

    /**
     * 把object 保存到session. key由object的hashCode产生,如果object为null就不会保存
     */
    public static void putAttribute(Object object) {
        if (object != null) {
            cacheBundle.put(createKey(object), object);
        }
    }

    public static void putAttribute(String key, Object object) {
        if (!TextUtils.isEmpty(key)) {
            cacheBundle.put(key, object);
        }
    }

    public static Object getAttribute(String key) {
        return TextUtils.isEmpty(key) ? null : cacheBundle.get(key);
    }

    public static void clear() {
        cacheBundle.clear();
    }

    public static Object removeAttribute(String key) {
        Object ret = null;
        if (!TextUtils.isEmpty(key)) {
            ret = cacheBundle.remove(key);
        }

        return ret;
    }

    public static Object removeAttribute(Object object) {
        return object == null ? null : cacheBundle.remove(createKey(object));
    }

}
