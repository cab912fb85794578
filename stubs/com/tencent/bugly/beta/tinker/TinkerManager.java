package com.tencent.bugly.beta.tinker;

/**
 * Stand-in for the Bugly patch SDK's TinkerManager (vendor SDK, not served): no patch is loaded,
 * so there is no patch id.
 */
public class TinkerManager {
    public static String getNewTinkerId() {
        return null;
    }
}
