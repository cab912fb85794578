/*
 * Answers whether the active network is connected, asking the system ConnectivityManager through
 * BaseApp's context on every call; nothing is cached.
 */
package com.youzan.retail.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, from the system's connectivity service.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) BaseApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, no network is reported.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
