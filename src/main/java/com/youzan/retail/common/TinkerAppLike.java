/*
 * Tinker application delegate. When the base context attaches, it first installs MultiDex and then
 * passes itself to Bugly Beta's Tinker setup. It also lets other code register activity lifecycle
 * callbacks on the real Application it wraps.
 */
package com.youzan.retail.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

@Keep
public class TinkerAppLike extends DefaultApplicationLike {
    private static final String TAG = "TinkerAppLike";

    public TinkerAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long
            applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex goes in before Beta.installTinker, so classes in secondary dex files can
        // already load when that call runs.
        MultiDex.install(base);

        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the wrapped Application, because this delegate is not an Application itself.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
