package com.youzan.zanpush.connection;

import android.content.Context;

import rx.Observable;

/**
 * One push platform: registering gives the device's token on it.
 */
public abstract class PushConnection {

    /**
     * Emits the token (prefixed with the platform's name) once the platform gives one; an empty
     * token or an error means the platform can't be used.
     */
    public abstract Observable<String> register(Context context);

    public abstract void unregister(Context context);

    /**
     * The token on this platform, or "" while there is none.
     */
    public String getToken(Context context) {
        // Platforms that keep no token can leave this as it is.
        return "";
    }

    /**
     * The token reported to the server; the platform's token unless the platform says otherwise.
     */
    public String getPushToken(Context context) {
        // Subclasses override this when the server takes a different form of the token.
        return getToken(context);
    }
}
