package com.youzan.mobile.zanpermissions;

/**
 * The user's answer to the dialog that explains a denied permission.
 */
public interface RationaleCallbacks {
    /**
     * Called from the rationale dialog's button handlers on the main thread.
     */
    void onRationaleAccepted();

    void onRationaleDenied();
}
