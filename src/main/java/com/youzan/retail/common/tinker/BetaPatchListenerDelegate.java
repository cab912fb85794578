package com.youzan.retail.common.tinker;

/**
 * Receives the patch events BetaPatchListener hands on; each does nothing unless overridden.
 */
public class BetaPatchListenerDelegate {
    public void onPatchReceived(String path) {
    }

    /**
     * Download progress: savedLength out of totalLength.
     */
    public void onDownloadReceived(long savedLength, long totalLength) {
    }

    public void onDownloadSuccess(String msg) {
    }

    public void onDownloadFailure(String msg) {
    }

    public void onApplySuccess(String msg) {
    }

    public void onApplyFailure(String msg) {
    }

    public void onPatchRollback() {
    }
}
