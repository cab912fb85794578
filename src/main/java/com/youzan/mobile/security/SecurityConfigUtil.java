/*
 * Stores one int in the default shared preferences under configKey; getConfigValue returns -1
 * until setConfigValue has stored a value.
 */
package com.youzan.mobile.security;

import android.content.Context;
import android.preference.PreferenceManager;

class SecurityConfigUtil {

    static public String configKey = "com.youzan.mobile.security.config";

    static int getConfigValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(configKey, -1);
    }


    static void  setConfigValue(Context context, int value) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit().putInt(configKey, value).apply();
    }


}
