/*
 * Sets up the sale module when the app starts: it listens on the RxBus for a clear-cache Intent
 * and registers the member price and bale sync handlers with SyncManager. A clear-cache request
 * deletes all member price and bale rows together and only logs a failure.
 */
package com.youzan.retail.sale;

import android.content.Intent;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.plugin.AppStart;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.sale.sync.BaleSyncHandler;
import com.youzan.retail.sale.sync.MemberPriceSyncHandler;
import com.youzan.router.annotation.Plugin;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.FuncN;

@Plugin
public class PluginModule {

    private void listenClearCache() {
        RxBus.getInstance().observe().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The cast requires every event on this bus to be an Intent; only the CLEAR_CACHE
                // action goes on to clear data.
                Intent intent = (Intent) o;
                if ("com.youzan.normandy.CLEAR_CACHE".equals(intent.getAction())) {
                    clearCache();
                }
            }
        });
    }

    private void clearCache() {
        List list = new ArrayList<>();
        list.add(BaseApp.get().getSession().getMemberPriceDao().rx().deleteAll());
        list.add(BaseApp.get().getSession().getBaleDao().rx().deleteAll());
        // runs all clearing observables together; the combined result is ignored
        Observable.zip(list, new FuncN<Object>() {
            @Override
            public Object call(Object... args) {
                return null;
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error from either delete ends the whole zip and is only logged; nothing is
                // retried or reported further.
                Log.e("sale", e.getMessage(), e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    @AppStart
    public void onAppStarted() {
        listenClearCache();
        // Each handler is registered twice, as destination and as source, because one object fills
        // both sync roles.
        SyncManager manager = SyncManager.getInstance();
        MemberPriceSyncHandler memberPriceHandler = new MemberPriceSyncHandler();
        manager.registerDest((IDataDest) memberPriceHandler);
        manager.registerSource((IDataSource) memberPriceHandler);
        BaleSyncHandler baleHandler = new BaleSyncHandler();
        manager.registerDest((IDataDest) baleHandler);
        manager.registerSource((IDataSource) baleHandler);
    }
}
