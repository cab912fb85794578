package com.tencent.bugly.crashreport;

import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK's CrashReport (vendor SDK, not served): a reported
 * exception goes to the log.
 */
public class CrashReport {
    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
