package com.android.common.permission;

/**
 * Results of a runtime permission request, reported per request code by CoPermissionUtils and
 * PermissionsDispatcher.
 */
public interface PermissionListener {
    /**
     * Every requested permission is granted.
     */
    void onPermissionsGranted(int requestCode, int[] grantResults, String... grantedPermissions);

    /**
     * At least one permission was refused; only the refused ones are passed.
     */
    void onPermissionsDenied(int requestCode, int[] grantResults, String... deniedPermissions);

    /**
     * Some of the permissions were refused before and the system advises explaining them. The
     * listener decides how and when to request them again.
     */
    void onShowRequestPermissionRationale(int requestCode, boolean shouldShowRequestPermissionRationale, String... rationalePermissions);

    /**
     * The request ended without an answer (e.g. it was interrupted), so the results are unusable.
     */
    void onPermissionsError(int requestCode, int[] grantResults, String errorMessage, String... permissions);
}
