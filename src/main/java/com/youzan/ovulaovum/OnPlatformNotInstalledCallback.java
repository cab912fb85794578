package com.youzan.ovulaovum;

/**
 * Told when the app to share to is not installed.
 */
public interface OnPlatformNotInstalledCallback {
    /**
     * Called instead of sending; nothing else happens for that share.
     */
    void onPlatformNotInstalled();
}
