/*
 * Builder around one Intent: each setter changes it and returns the router, and navigate() pins it
 * to this app's package, adds a new-task flag for non-Activity contexts, checks that some screen
 * resolves it, and only then starts it.
 */
package com.youzan.mobile.zanrouter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens the screen that handles a URI (such as "wsc://share/qrcode") within this app, with an
 * intent built step by step.
 */
public class ZanURLRouter {

    private final Context context;
    /**
     * getIntent returns this live instance and navigate changes it, so after navigate() it carries
     * the package and flags that call set.
     */
    private final Intent intent = new Intent();

    private ZanURLRouter(Context context) {
        this.context = context;
    }

    public static ZanURLRouter from(Context context) {
        return new ZanURLRouter(context);
    }

    public ZanURLRouter setAction(String action) {
        intent.setAction(action);
        return this;
    }

    public ZanURLRouter addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public ZanURLRouter setUri(String uri) {
        intent.setData(Uri.parse(uri));
        return this;
    }

    public ZanURLRouter putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ZanURLRouter putExtras(Bundle extras) {
        intent.putExtras(extras);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Starts the screen; false when no screen of this app handles the URI.
     */
    public boolean navigate() {
        intent.setPackage(context.getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an Application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w("ZanURLRouter", "no screen for " + intent.getData());
            return false;
        }
        // Kept although resolution was checked, since startActivity can still throw; both failure
        // paths log and return false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ZanURLRouter", "no screen for " + intent.getData(), e);
            return false;
        }
    }
}
