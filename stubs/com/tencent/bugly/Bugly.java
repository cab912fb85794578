package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for the Bugly SDK's entry class (vendor SDK, not served): the user id that tags
 * reports is only kept here.
 */
public class Bugly {
    private static String userId;

    public static void setUserId(Context context, String id) {
        userId = id;
    }
}
