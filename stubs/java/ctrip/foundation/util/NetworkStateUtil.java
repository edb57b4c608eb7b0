/*
 * Stand-in for the mobile framework's network state helpers, read from Android's
 * ConnectivityManager through the context FoundationContextHolder holds.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ctrip.foundation.FoundationContextHolder;

public class NetworkStateUtil {

    /**
     * True when the device has a connected network; false also when no context was set.
     */
    public static boolean checkNetworkState() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * Type name of the connected network ("WIFI", "MOBILE", ...), or "None".
     */
    public static String getNetType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getTypeName() : "None";
    }

    private static NetworkInfo activeNetwork() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
