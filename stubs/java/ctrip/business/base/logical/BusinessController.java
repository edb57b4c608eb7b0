/*
 * Stand-in for the mobile framework's global attribute store (client id, signed-in user id and
 * name), shared by the whole process.
 */
package ctrip.business.base.logical;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.business.base.enumclass.CacheKeyEnum;

public class BusinessController {
    private static final Map<CacheKeyEnum, String> attributes = new ConcurrentHashMap<CacheKeyEnum, String>();

    /**
     * The stored value, or null when none was set.
     */
    public static String getAttribute(CacheKeyEnum key) {
        return attributes.get(key);
    }

    /**
     * A null value removes the attribute.
     */
    public static void setAttribute(CacheKeyEnum key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }
}
