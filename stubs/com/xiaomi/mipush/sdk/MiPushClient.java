/*
 * Stand-in for the Xiaomi push SDK (MiPush), which no registry serves: only the members this app
 * calls. There is no MiPush service here: no regId is ever given.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
