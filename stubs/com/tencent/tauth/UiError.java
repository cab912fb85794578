/*
 * Stand-in for the QQ open SDK (Tencent), which no registry serves: only the members this app
 * calls. A share result that comes back to the activity is read plainly: RESULT_OK completes,
 * RESULT_CANCELED cancels.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
