/*
 * Both public getters look up the app's own package through BaseApp's context. When the lookup
 * fails they fall back to an empty name and to code 0.
 */
package com.youzan.retail.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.youzan.retail.common.BaseApp;

/**
 * The app's own version, as the manifest states it.
 */
public class AppUtil {

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flag 0 asks for no extra data; a package name unknown to the package manager yields null,
     * which the getters turn into their fallbacks.
     */
    private static PackageInfo packageInfo() {
        try {
            return BaseApp.get().getPackageManager().getPackageInfo(BaseApp.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
