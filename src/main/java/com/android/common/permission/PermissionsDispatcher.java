/*
 * Sends a request through the activity or fragment, and takes the system's answer when the host
 * passes it to onRequestPermissionsResult. dispatch splits the results into granted and refused
 * and calls the host, as PermissionListener, once. It also collects the refused permissions for
 * which the system gives no rationale. Those are listed in a settings dialog kept in the static
 * permissionSettingDialog: showing a new one dismisses the old, and the dismiss listener clears
 * the field.
 */
package com.android.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions and turns the system's answer into PermissionListener callbacks. When a
 * permission is refused for good ("don't ask again"), a dialog offers the app's settings page;
 * only one such dialog exists at a time.
 */
public class PermissionsDispatcher {

    /**
     * Static, so a dialog shown from one host is found and replaced from another; until it is
     * dismissed it keeps a reference to the activity it was built with.
     */
    private static AlertDialog permissionSettingDialog;

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // Null or empty input asks for nothing, and no callback follows.
        if (activity != null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissionsByFragment(Fragment fragment, int requestCode, String[] permissions) {
        if (fragment != null && permissions != null && permissions.length > 0) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The activity must implement PermissionListener, otherwise the result is dropped.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (activity instanceof PermissionListener) {
            // Passing the activity makes dispatch check rationale through ActivityCompat instead
            // of the fragment.
            List<String> forever = dispatch(requestCode, permissions, grantResults, (PermissionListener) activity, activity, null);
            if (!forever.isEmpty()) {
                showPermissionSettingDialog(activity, forever);
            }
        }
    }

    /**
     * The fragment must implement PermissionListener and be attached, otherwise the result is
     * dropped.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Fragment fragment) {
        // The settings dialog is built on the fragment's activity, so a detached fragment is
        // skipped.
        if (fragment instanceof PermissionListener && fragment.getActivity() != null) {
            List<String> forever = dispatch(requestCode, permissions, grantResults, (PermissionListener) fragment, null, fragment);
            if (!forever.isEmpty()) {
                showPermissionSettingDialog(fragment.getActivity(), forever);
            }
        }
    }

    public static void dismissPermissionSettingDialog() {
        if (permissionSettingDialog != null) {
            if (permissionSettingDialog.isShowing()) {
                permissionSettingDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next
            // showPermissionSettingDialog starts from null.
            permissionSettingDialog = null;
        }
    }

    /**
     * @return the refused permissions the system will not ask for again
     */
    private static List<String> dispatch(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener, Activity activity, Fragment fragment) {
        List<String> forever = new ArrayList<>();
        // Empty arrays mean the request was cancelled or interrupted.
        if (permissions == null || grantResults == null || permissions.length == 0 || permissions.length != grantResults.length) {
            // grantResults is passed as it came, possibly null; a length mismatch is also reported
            // as an interruption.
            listener.onPermissionsError(requestCode, grantResults, "permission request interrupted", permissions == null ? new String[0] : permissions);
            return forever;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A refusal without rationale goes into forever as well as denied, e.g. CAMERA
                // refused with rationale false appears in both lists.
                boolean rationale = activity != null
                        ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                        : fragment.shouldShowRequestPermissionRationale(permissions[i]);
                if (!rationale) {
                    forever.add(permissions[i]);
                }
            }
        }
        // Only one callback is made: granted only when nothing was refused. Otherwise
        // onPermissionsDenied gets just the refused names, while grantResults still covers every
        // permission.
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, grantResults, granted.toArray(new String[0]));
        } else {
            listener.onPermissionsDenied(requestCode, grantResults, denied.toArray(new String[0]));
        }
        return forever;
    }

    private static void showPermissionSettingDialog(Activity activity, List<String> permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissPermissionSettingDialog();
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            // Only the text after the last dot is shown, e.g. android.permission.CAMERA becomes
            // CAMERA; a name without a dot is kept whole.
            names.append('\n').append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        final String packageName = activity.getPackageName();
        permissionSettingDialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("以下权限已被拒绝，部分功能将无法使用，请在设置中开启：" + names)
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens this app's details page in system settings; NEW_TASK starts that
                    // screen in its own task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        permissionSettingDialog.setOnDismissListener(dialog -> {
            // The identity check stops an older dialog that finishes dismissing after it was
            // replaced from clearing the newer one.
            if (permissionSettingDialog == dialog) {
                permissionSettingDialog = null;
            }
        });
        permissionSettingDialog.show();
    }
}
