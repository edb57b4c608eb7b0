package com.android.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts runtime permission requests. Only the permissions not yet granted are asked for.
 */
public class CoPermissionUtils {

    /**
     * True when every permission of the list is granted. A null or empty list has nothing missing
     * and gives true; a null context gives false.
     */
    public static boolean isAllPermissionGrantedByList(Context context, List<String> permissions) {
        if (context == null) {
            return false;
        }
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /**
     * @return true when a request is now pending (its answer comes through
     * onRequestPermissionsResult or through the listener's rationale callback); false when there
     * was nothing to ask: every permission was already granted (the listener is told at once) or
     * the list was empty.
     */
    public static boolean requestPermissionsByActivity(Activity activity, int requestCode, List<String> permissions, PermissionListener listener) {
        if (activity == null || permissions == null || permissions.isEmpty()) {
            return false;
        }
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            notifyAllGranted(requestCode, permissions, listener);
            return false;
        }
        String[] deniedArr = denied.toArray(new String[0]);
        if (listener != null && needRationale(activity, null, denied)) {
            listener.onShowRequestPermissionRationale(requestCode, true, deniedArr);
        } else {
            ActivityCompat.requestPermissions(activity, deniedArr, requestCode);
        }
        return true;
    }

    /**
     * Same as requestPermissionsByActivity, with the request made by the fragment, so the answer
     * reaches the fragment's onRequestPermissionsResult.
     */
    public static boolean requestPermissionsByFragment(Fragment fragment, int requestCode, List<String> permissions, PermissionListener listener) {
        if (fragment == null || fragment.getActivity() == null || permissions == null || permissions.isEmpty()) {
            return false;
        }
        List<String> denied = getDeniedPermissions(fragment.getActivity(), permissions);
        if (denied.isEmpty()) {
            notifyAllGranted(requestCode, permissions, listener);
            return false;
        }
        String[] deniedArr = denied.toArray(new String[0]);
        if (listener != null && needRationale(null, fragment, denied)) {
            listener.onShowRequestPermissionRationale(requestCode, true, deniedArr);
        } else {
            fragment.requestPermissions(deniedArr, requestCode);
        }
        return true;
    }

    static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private static boolean needRationale(Activity activity, Fragment fragment, List<String> permissions) {
        for (String permission : permissions) {
            boolean rationale = activity != null
                    ? ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    : fragment.shouldShowRequestPermissionRationale(permission);
            if (rationale) {
                return true;
            }
        }
        return false;
    }

    private static void notifyAllGranted(int requestCode, List<String> permissions, PermissionListener listener) {
        if (listener != null) {
            int[] grantResults = new int[permissions.size()];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            listener.onPermissionsGranted(requestCode, grantResults, permissions.toArray(new String[0]));
        }
    }
}
