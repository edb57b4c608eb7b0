/*
 * Stand-in for the mobile framework's local encoding of cached data (user model, saved
 * password): its callers need only that Decode undoes Encode, so bytes pass through unchanged.
 */
package ctrip.foundation.util;

import android.content.Context;

public class EncodeUtil {

    public static void setInfo(boolean encode, Context context) {
    }

    public static byte[] Encode(byte[] data) {
        return data;
    }

    public static byte[] Decode(byte[] data) {
        return data;
    }
}
