package com.youzan.mobile.zannet.subscriber;

/**
 * this type subscriber is used for a progress dialog.
 */
public abstract class NetProgressSubscriber<T> extends BaseSubscriber<T> {

    ProgressDialogHandler progressHandler;

    /**
     * Clearing the handler makes repeated calls no-ops, so only one dismiss message is ever
     * posted.
     */
    public void dismissProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            progressHandler = null;
        }
    }

}
