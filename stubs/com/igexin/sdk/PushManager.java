/*
 * Stand-in for the Getui push SDK (com.igexin), which no registry serves: only the members this
 * app uses. There is no push server here: once initialised and turned on, it hands out a fixed
 * local client id; nothing is ever delivered unless a test calls the intent service.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean on;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        initialized = true;
    }

    public synchronized void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
    }

    public synchronized Class<?> getPushIntentService() {
        return intentService;
    }

    public synchronized void turnOnPush(Context context) {
        on = true;
    }

    public synchronized void turnOffPush(Context context) {
        on = false;
    }

    public synchronized void stopService(Context context) {
        initialized = false;
        on = false;
    }

    /** null until the SDK is initialised and push is on. */
    public synchronized String getClientid(Context context) {
        return initialized && on ? "standin-" + context.getPackageName() : null;
    }
}
