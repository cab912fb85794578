package com.youzan.ovulaovum;

import com.tencent.tauth.UiError;

/**
 * The outcome of a share to QQ or QZone.
 */
public interface OnQQShareCallback {
    /**
     * At most one of these three runs per share, because QQOneKeyShare clears the callback at the
     * first.
     */
    void onCancel();

    void onComplete(Object response);

    void onError(UiError uiError);
}
