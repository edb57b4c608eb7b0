package ctrip.business.login.cache;

import android.content.Context;

import ctrip.business.login.CTLoginManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录会话缓存（内存），进程内共享：登录状态、当前用户信息、client id等。
 * 持久化的数据见CTLoginSharePrefs。
 */
public class CTLoginSessionCache {
    private static CTLoginSessionCache instance;
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());
    private CTLoginManager.CTLoginResultListener loginResultListener;

    private CTLoginSessionCache() {
    }

    /**
     * The cache lives in memory, so the context is not kept.
     */
    public static synchronized CTLoginSessionCache getInstance(Context context) {
        if (instance == null) {
            instance = new CTLoginSessionCache();
        }
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void clear() {
        values.clear();
    }

    /**
     * Listener told how a restore of the login (ticket check) ended; null when nobody listens.
     */
    public CTLoginManager.CTLoginResultListener getLoginResultListener() {
        return loginResultListener;
    }
}
