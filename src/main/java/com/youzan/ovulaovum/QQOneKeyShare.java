package com.youzan.ovulaovum;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Holds the callback of the QQ or QZone share under way; the QQ result that comes back to the
 * sharing activity is handed to uiListener, which passes it on.
 */
public final class QQOneKeyShare {

    /**
     * Only one share waits at a time; a new QQ share replaces a callback still waiting.
     */
    private static OnQQShareCallback callback;

    public static final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // take clears the callback, so a later or repeated result finds null and is dropped.
            OnQQShareCallback current = take();
            if (current != null) {
                current.onComplete(response);
            }
        }

        @Override
        public void onError(UiError uiError) {
            OnQQShareCallback current = take();
            if (current != null) {
                current.onError(uiError);
            }
        }

        @Override
        public void onCancel() {
            OnQQShareCallback current = take();
            if (current != null) {
                current.onCancel();
            }
        }
    };

    private QQOneKeyShare() {
    }

    /**
     * Synchronized with take, so setting and taking never interleave.
     */
    static synchronized void setCallback(OnQQShareCallback shareCallback) {
        callback = shareCallback;
    }

    /**
     * Reads and clears in one step.
     */
    private static synchronized OnQQShareCallback take() {
        OnQQShareCallback current = callback;
        callback = null;
        return current;
    }
}
