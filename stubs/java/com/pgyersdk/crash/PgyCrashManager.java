// Stand-in for the Pgyer crash-report SDK (com.pgyersdk, not served by any registry): register
// does nothing; nothing is collected or sent.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
