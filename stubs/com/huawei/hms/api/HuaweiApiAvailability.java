/*
 * Stand-in for the Huawei Mobile Services push SDK (HMS), which no registry serves: only the
 * members this app calls. There is no HMS here: a client that connects reports SERVICE_MISSING,
 * which is not resolvable.
 */
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Nothing can be installed or updated here, so no error is resolvable. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
