/*
 * Wraps one private SharedPreferences file for login data behind a lazily created singleton: the
 * cached encoded user model, the last entered user name and the client ID. Every setter funnels
 * through commitDataToPrefs. Every getter returns null, and every setter does nothing, when the
 * singleton was first built with a null Context. Stored passwords are read back through
 * decodePassword, which reverses a Base64 plus EncodeUtil encoding and falls back to the raw text.
 */
package ctrip.business.login.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import ctrip.business.login.config.CTLoginConfig;
import ctrip.foundation.util.EncodeUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CTLoginSharePrefs {
    private static CTLoginSharePrefs instance = null;
    private SharedPreferences __loginSharePrefs = null;
    private Context __prefContext = null;

    private CTLoginSharePrefs(Context context) {
        __prefContext = context;
        if (__prefContext != null) {
            __loginSharePrefs = __prefContext.getSharedPreferences(
                    "ctrip.business.login.cache", Context.MODE_PRIVATE);
        }
    }

    public static CTLoginSharePrefs getInstance(Context context) {
        // Only the first call builds the instance, so its Context decides whether preferences
        // exist at all; Contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new CTLoginSharePrefs(context);
        }
        return instance;
    }

    /**
     * 设置登录用户信息加密缓存
     */
    public void setUserModelCache(String usermodel) {
        commitDataToPrefs(CTLoginConfig.OPTION_USERMODEL_CACHE, usermodel);
    }

    /**
     * 登录用户信息加密缓存(串型)
     */
    public String getUserModelCache() {
        // Returns an empty string when nothing was cached and null when no preferences file could
        // be opened, so callers must tell the two apart.
        return __loginSharePrefs != null ? __loginSharePrefs.getString(
                CTLoginConfig.OPTION_USERMODEL_CACHE, "") : null;
    }

    /**
     * 设置登录用户输入缓存. Only the user name is kept: the password is never stored on the device,
     * and an earlier stored one is cleared.
     */
    public void setUserInput(String userName, String passWord) {
        if (__loginSharePrefs != null) {
            commitDataToPrefs(CTLoginConfig.OPTION_USER_ID, userName);
            commitDataToPrefs(CTLoginConfig.OPTION_USER_PWD, "");
        }
    }

    /**
     * 登录用户输入缓存
     */
    public JSONObject getUserInput() {
        // Stays null when preferences are missing; otherwise both keys are present, with empty
        // strings for values that were never stored.
        JSONObject obj = null;
        if (__loginSharePrefs != null) {
            try {
                obj = new JSONObject();
                obj.put(CTLoginConfig.OPTION_USER_ID,
                        __loginSharePrefs
                                .getString(CTLoginConfig.OPTION_USER_ID, ""));
                obj.put(CTLoginConfig.OPTION_USER_PWD,
                        decodePassword(__loginSharePrefs
                                .getString(CTLoginConfig.OPTION_USER_PWD, "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 设置client id，服务器提供
     */
    public void setClientID(String clientID) {
        if (__loginSharePrefs != null) {
            commitDataToPrefs(CTLoginConfig.OPTION_CLIENT_ID, clientID);
        }
    }

    /**
     * client id，服务器提供
     */
    public String getClientID() {
        return __loginSharePrefs != null ? __loginSharePrefs.getString(
                CTLoginConfig.OPTION_CLIENT_ID, "") : null;
    }

    private static String encodePassword(String passWord) {
        if (passWord == null || passWord.length() == 0) {
            return passWord;
        }
        try {
            return Base64.encodeToString(
                    EncodeUtil.Encode(passWord.getBytes("utf-8")),
                    Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String decodePassword(String stored) {
        // Null and empty input pass straight through, so an unset password reads back as an empty
        // string.
        if (stored == null || stored.length() == 0) {
            return stored;
        }
        try {
            // Reverses the Base64 layer first and then the EncodeUtil layer; any exception or a
            // null result leaves the stored text unchanged, so a plain or malformed value is
            // returned exactly as read.
            byte[] decoded = EncodeUtil.Decode(Base64.decode(stored,
                    Base64.NO_WRAP));
            return decoded != null ? new String(decoded, "utf-8") : stored;
        } catch (Exception e) {
            return stored;
        }
    }

    /**
     * Writes one key per call and commits synchronously; a null value, or a type other than
     * Boolean, String, Float, Integer or Long, writes nothing, though commit still runs.
     */
    private void commitDataToPrefs(String key, Object obj) {
        if (__loginSharePrefs != null) {
            SharedPreferences.Editor editor = __loginSharePrefs.edit();
            if (obj instanceof Boolean) {
                editor.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(key, (Float) obj);
            } else if (obj instanceof Integer) {
                editor.putInt(key, (Integer) obj);
            } else if (obj instanceof Long) {
                editor.putLong(key, (Long) obj);
            }
            editor.commit();
        }
    }

}
