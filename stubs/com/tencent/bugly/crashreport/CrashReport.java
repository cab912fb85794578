package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK's CrashReport (vendor SDK, not served): a reported
 * exception goes to the log; the user id that tags reports is only kept.
 */
public class CrashReport {
    private static String userId;

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
