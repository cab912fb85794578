package com.youzan.mobile.zanpermissions;

import java.util.List;

/**
 * Receives the outcome of a permission request handed to
 * {@link ZanPermissions#onRequestPermissionsResult}.
 */
public interface PermissionCallbacks {
    /**
     * Called only with a non-empty list; one result may call both methods.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
