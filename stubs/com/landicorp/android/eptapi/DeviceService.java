/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.landicorp.android.eptapi;

import android.content.Context;

public class DeviceService {
    private static volatile boolean logged;

    /** login */
    public static void a(Context context) {
        logged = true;
    }

    /** logout */
    public static void a() {
        logged = false;
    }

    public static boolean isLogged() {
        return logged;
    }
}
