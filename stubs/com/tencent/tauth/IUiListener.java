/*
 * Stand-in for the QQ open SDK (Tencent), which no registry serves: only the members this app
 * calls. A share result that comes back to the activity is read plainly: RESULT_OK completes,
 * RESULT_CANCELED cancels.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
