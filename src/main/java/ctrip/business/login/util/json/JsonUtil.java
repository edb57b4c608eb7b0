package ctrip.business.login.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON转换（Gson）。
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public static <T> T toObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
