package com.youzan.ovulaovum;

/**
 * Told whether the share picture could be downloaded.
 */
public interface OnImageDownloadCallback {
    /**
     * Called when the picture is ready to share.
     */
    void onDownloadSuccess();
    /**
     * Called when the picture could not be downloaded.
     */
    void onDownloadFailure();
}
