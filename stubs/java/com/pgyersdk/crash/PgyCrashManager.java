// Stand-in for the Pgyer crash-report SDK (com.pgyersdk, not served by any registry): register
// only records that the app asked for crash reporting; nothing is collected or sent.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    private static volatile boolean registered;

    public static void register(Context context) {
        registered = context != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
