/*
 * Goods plugin hooks for app start and main-screen resume. At start it subscribes to the RxBus for
 * the clear-cache intent and registers five sync handlers with SyncManager, each as both
 * destination and source. A clear-cache event deletes the goods, SKU, time-limited discount and
 * relationship, category and point goods tables, then posts a list-change intent for the goods,
 * category and point goods groups. Each main-screen resume asks SyncManager to sync goods,
 * categories and time-limited discounts.
 */
package com.youzan.retail.goods;

import android.content.Intent;
import android.util.Log;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.database.po.Category;
import com.youzan.retail.common.database.po.DaoSession;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.common.plugin.AppMainResume;
import com.youzan.retail.common.plugin.AppStart;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.goods.sync.CategorySyncHandler;
import com.youzan.retail.goods.sync.GoodsSyncHandler;
import com.youzan.retail.goods.sync.PointGoodsSyncHandler;
import com.youzan.retail.goods.sync.TLDGoodsSyncHandler;
import com.youzan.retail.goods.sync.TLDSyncHandler;
import com.youzan.router.annotation.Plugin;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.FuncN;

@Plugin
public class PluginModule {

    private void subscribeCacheClear() {
        // Every object posted on the bus is handed to call and treated as an Intent;
        // onClearCacheIntent then filters by action, so only the clear-cache action starts a
        // reset.
        RxBus.getInstance().observe().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onClearCacheIntent((Intent) o);
            }
            public void onClearCacheIntent(Intent intent) {
                if ("com.youzan.normandy.CLEAR_CACHE".equals(intent.getAction())) {
                    refreshListsOnChange();
                }
            }
        });
    }

    /**
     * Deletes the cached data in four groups, each a zip of that group's deleteAll streams, with a
     * completion hook that posts the group's list-change intent on the RxBus; the time-limited
     * discount group's hook posts nothing.
     */
    private void refreshListsOnChange() {
        DaoSession session = BaseApp.get().getSession();
        Observable<Void> observableGoods = session.getGoodsDao().rx().deleteAll();
        Observable<Void> observableSku = session.getSKUDao().rx().deleteAll();
        List<Observable<Void>> list = new ArrayList<>();
        // Zip here only waits for both deletes: the combiner returns null because the streams
        // carry Void, and the intent is posted from doOnCompleted once the zipped stream finishes.
        list.add(Observable.zip(observableGoods, observableSku,
                new rx.functions.Func2<Void, Void, Void>() {
            @Override
            public Void call(Void o, Void o2) {
                return null;
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                RxBus.getInstance().post(new Intent("com.youzan.normandy.GOODS_LIST_CHANGE"));
            }
        }));

        Observable<Void> observableTLDiscount = session.getTimeLimitedDiscountDao().rx().deleteAll();
        Observable<Void> observableTLDSKU = session.getTimeLimitedGoodsRelationshipDao().rx().deleteAll();
        list.add(Observable.zip(observableTLDiscount, observableTLDSKU, new rx.functions.Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {

            }
        }));

        // Categories have a single table, so this delete stream needs no zip.
        Observable<Void> observableCategory = session.getCategoryDao().rx().deleteAll();
        list.add(observableCategory.doOnCompleted(new Action0() {
            @Override
            public void call() {
                RxBus.getInstance().post(new Intent("com.youzan.normandy.CATEGORY_LIST_CHANGE"));
            }
        }));

        Observable<Void> observablePointGoods = session.getPointGoodsDao().rx().deleteAll();
        Observable<Void> observablePointGoodsSku = session.getPointGoodsSKUDao().rx().deleteAll();
        list.add(Observable.zip(observablePointGoods, observablePointGoodsSku,
                new rx.functions.Func2<Void, Void, Void>() {
            @Override
            public Void call(Void o, Void o2) {
                return null;
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                RxBus.getInstance().post(new Intent("com.youzan.normandy.POINT_GOODS_CHANGE"));
            }
        }));

        // The four group streams are zipped once more so one subscribe covers them all; results
        // are discarded, and an error from any group reaches onError, where it is only logged
        // under the goods tag.
        Observable.zip(list, new FuncN<Object>() {
            @Override
            public Object call(Object... args) {
                return null;
            }
        }).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.d("goods", "", e);
            }

            @Override
            public void onNext(Object o) { }
        });
    }

    @AppStart
    public void onAppStarted() {
        // Each call to onAppStarted adds another bus subscription, so a second call would run the
        // reset twice per clear-cache event.
        subscribeCacheClear();

        // 注册数据同步处理类
        CategorySyncHandler categorySyncHandler = new CategorySyncHandler();
        GoodsSyncHandler goodsSyncHandler = new GoodsSyncHandler();
        TLDSyncHandler tldSyncHandler = new TLDSyncHandler();
        TLDGoodsSyncHandler tldGoodsSyncHandler = new TLDGoodsSyncHandler();
        PointGoodsSyncHandler pointGoodsSyncHandler = new PointGoodsSyncHandler();

        // 注册数据接收类和数据提供类
        SyncManager.getInstance().registerDest(categorySyncHandler);
        SyncManager.getInstance().registerDest(goodsSyncHandler);
        SyncManager.getInstance().registerDest(tldSyncHandler);
        SyncManager.getInstance().registerDest(tldGoodsSyncHandler);
        SyncManager.getInstance().registerDest(pointGoodsSyncHandler);
        // The same instances registered as destinations above are passed again as sources, so one
        // object per data type fills both roles.
        SyncManager.getInstance().registerSource(categorySyncHandler);
        SyncManager.getInstance().registerSource(goodsSyncHandler);
        SyncManager.getInstance().registerSource(tldSyncHandler);
        SyncManager.getInstance().registerSource(tldGoodsSyncHandler);
        SyncManager.getInstance().registerSource(pointGoodsSyncHandler);
    }

    /**
     * The home screen comes up (after a shop is chosen, too): the chosen shop's goods, categories
     * and discounts are synced, as when the goods tab is shown again.
     */
    @AppMainResume
    public void onAppMainResume() {
        // Only goods, categories and time-limited discounts are requested here; the point goods
        // and time-limited goods handlers registered at start are not named in this call.
        SyncManager.getInstance().syncClasses(Goods.class, Category.class, TimeLimitedDiscount.class);
    }
}
