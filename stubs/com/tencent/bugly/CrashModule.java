package com.tencent.bugly;

/**
 * Stand-in for the Bugly crash-report SDK's CrashModule (vendor SDK, not served): crash
 * reporting is never set up here.
 */
public class CrashModule {
    public static boolean hasInitialized() {
        return false;
    }
}
