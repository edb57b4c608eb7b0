/*
 * Stand-in for the mobile framework's holder of the application context, which its utilities
 * (e.g. NetworkStateUtil) read.
 */
package ctrip.foundation;

import android.content.Context;

public class FoundationContextHolder {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
