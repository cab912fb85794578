package com.youzan.retail.home;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.plugin.AppMainResume;
import com.youzan.router.annotation.Plugin;

import rx.functions.Action1;

/**
 * Router plugin of the home module: each time the home screen comes back, the chosen shop's
 * shopping-guide whitelist is asked for again.
 */
@Plugin
public class ModulePlugin {

    private static final String TAG = ModulePlugin.class.getSimpleName();

    @AppMainResume
    public void onAppMainResume() {
        // Without a chosen shop (no kdtId) there is nothing to ask about.
        if (RetailSettings.getString(RetailSettings.kdtId) == null) {
            return;
        }
        // The answer is stored inside fetchShopguideWhitelist, so the success handler has nothing
        // to do. The error handler keeps RxJava from raising a failure as an unhandled error.
        RemoteApi.fetchShopguideWhitelist().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean listed) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The stored answer stays as it was.
                Log.w(TAG, "whitelist: " + throwable.getMessage());
            }
        });
    }
}
