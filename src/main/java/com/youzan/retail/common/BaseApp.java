package com.youzan.retail.common;

import android.app.Application;

/**
 * The application; {@link #get()} hands it to code that has no context of its own.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
