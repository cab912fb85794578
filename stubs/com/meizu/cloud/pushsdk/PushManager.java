/*
 * Stand-in for the Meizu (Flyme) push SDK, which no registry serves: only the members this app
 * calls. There is no Flyme push service here: no push id is ever given.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }
}
