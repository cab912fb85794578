/*
 * Stand-in for the Huawei Mobile Services push SDK (HMS), which no registry serves: only the
 * members this app calls. There is no HMS here: a client that connects reports SERVICE_MISSING,
 * which is not resolvable.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int INTERNAL_ERROR = 8;
    public static final int CANCELED = 13;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
