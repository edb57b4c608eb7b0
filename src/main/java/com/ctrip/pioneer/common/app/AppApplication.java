/*
 * Keeps a static reference to the running Application and offers two shared dialogs that end the
 * user session through AppUserPreference.logout. One dialog lets the user confirm or cancel a
 * logout. The other forces a re-login when the user is offline.
 */
package com.ctrip.pioneer.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.cache.AppUserPreference;

public class AppApplication extends Application {
    /**
     * Set only in onCreate, so it is null until the platform has created the application.
     */
    public static Application mContext;

    @Override public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    public static void logout(@NonNull final Activity activity) {
        // Skipping finishing activities avoids showing a dialog on a window that is being torn
        // down.
        if (activity == null || activity.isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.logout_message);
        builder.setPositiveButton(R.string.logout, (dialog, which) -> {
            AppUserPreference.logout(activity);
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }



    public static void showOfflineDialog(Context activity) {
        // The instanceof check is needed because an AlertDialog must be built on an Activity,
        // while the parameter accepts any Context.
        if (activity == null || !(activity instanceof Activity) || ((Activity) activity).isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.offLine_title));
        builder.setMessage(activity.getString(R.string.offLine_message));
        // Because the dialog cannot be cancelled, re-login is the only way out of it.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.offLine_reLogin),
            (dialog, which) -> AppUserPreference.logout(activity));
        builder.show();
    }

    public void printLog() {
    }
}
