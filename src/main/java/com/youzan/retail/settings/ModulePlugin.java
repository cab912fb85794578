/*
 * Keeps this module's settings current across app lifecycle events. On main-screen resume it
 * fetches the trade config, stores the negative-stock switch and broadcasts the change over RxBus.
 * It also starts at most one timer that syncs SubSettingBO while an account is logged in, with the
 * CompositeSubscription recording whether that timer is live. On start it loads discount settings
 * when logged in, saves them and broadcasts a coupon change, posting a logout intent if the query
 * fails, then registers one SettingSubSyncHandler with SyncManager as both destination and source.
 * On stop it asks Beta to check for an upgrade.
 */
package com.youzan.retail.settings;

import android.content.Intent;
import android.util.Log;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.lib.util.TinkerLog;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.plugin.AppMainResume;
import com.youzan.retail.common.plugin.AppStart;
import com.youzan.retail.common.plugin.AppStop;
import com.youzan.retail.common.sync.IDataDest;
import com.youzan.retail.common.sync.IDataSource;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.retail.settings.dto.DiscountTransfer;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.retail.settings.sync.SettingSubSyncHandler;
import com.youzan.retail.settings.vo.TradeConfigVOWrapper;
import com.youzan.router.annotation.Plugin;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

@Plugin
public class ModulePlugin {

    public static final String TAG = ModulePlugin.class.getSimpleName();
    /**
     * Holds the periodic sync subscription, and its emptiness is the flag onAppMainResume checks;
     * doOnError clears it so a later resume can start a new timer.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Shared by every resume; onAppStarted builds its own SettingShopTask instead.
     */
    private SettingShopTask settingShopTask = new SettingShopTask();

    @AppMainResume
    public void onAppMainResume() {
        settingShopTask.queryTradeConfig().subscribe(new Action1<TradeConfigVOWrapper.TradeConfigVO>() {
            @Override
            public void call(TradeConfigVOWrapper.TradeConfigVO tradeConfigVO) {
                // A null config skips both the write and the broadcast, so the previously stored
                // negative-stock value stays in effect.
                if (tradeConfigVO != null) {
                    RetailSettings.setBoolean(RetailSettings.negativeStockSetting, tradeConfigVO.negativeStockSwitch);
                    // Posted only after the setting is written, so receivers that read
                    // RetailSettings see the new value.
                    RxBus.getInstance().post(new Intent("com.youzan.normandy.ACTION_NEGATIVE_SETTING_CHANGE"));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                com.youzan.mobile.zanlog.Log.e(TAG, Log.getStackTraceString(throwable));
            }
        });

        // periodic sub-setting sync every 5 minutes while an account is logged in
        if (!subscriptions.hasSubscriptions()) {
            // An initial delay of 0 runs the first sync immediately on the first resume, then
            // again at 5, 10, 15 minutes and so on.
            subscriptions.add(Observable.interval(0L, 5L, TimeUnit.MINUTES)
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            // Ticks while logged out are dropped rather than queued, and the timer
                            // keeps running, so syncing resumes on the first tick after login.
                            return ZanAccount.getInstance().getAccountStore().isLoggedIn();
                        }
                    }).doOnNext(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            SyncManager.getInstance().syncClasses(SubSettingBO.class);
                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Clearing unsubscribes and empties the composite, so
                            // hasSubscriptions() is false on the next resume and a fresh interval
                            // is started there.
                            subscriptions.clear();
                            com.youzan.mobile.zanlog.Log.w("SYNC", "error = " + throwable.getMessage());
                        }
                    }).subscribe(new Action1<Long>() {
                        // The sync work happens in doOnNext; this subscriber only keeps the chain
                        // subscribed.
                        @Override
                        public void call(Long aLong) {
                        }
                    }, new Action1<Throwable>() {
                        // Supplying an error handler stops RxJava from raising
                        // OnErrorNotImplementedException when the sync chain fails.
                        @Override
                        public void call(Throwable throwable) {
                            // already logged and cleared in doOnError
                        }
                    }));
        }

    }

    @AppStart
    public void onAppStarted() {
        // Only the discount query depends on login; the sync handler registration below runs
        // either way.
        if(ZanAccount.getInstance().getAccountStore().isLoggedIn()){
            new SettingShopTask().queryEntireDiscount().subscribe(new Subscriber<DiscountBO>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure of the discount query, not only an auth error, is broadcast as a
                    // logout.
                    Intent logoutIntent = new Intent("com.youzan.normandy.USER_LOGOUT");
                    RxBus.getInstance().post(logoutIntent);
                }

                @Override
                public void onNext(DiscountBO discountBO) {
                    DiscountTransfer discountTransfer = new DiscountTransfer(discountBO);
                    // Settings are saved before the coupon-change intent is posted, so listeners
                    // read the new discount values.
                    discountTransfer.saveSettings();
                    Intent intent = new Intent("com.youzan.normandy.SHOP_COUPON_CHANGE");
                    RxBus.getInstance().post(intent);
                }
            });
        }
        SettingSubSyncHandler subSyncSource = new SettingSubSyncHandler();
        // The same object serves as destination and source; each cast selects the interface that
        // registration receives.
        SyncManager.getInstance().registerDest((IDataDest) subSyncSource);
        SyncManager.getInstance().registerSource((IDataSource) subSyncSource);
    }

    @AppStop
    public void onAppStoped() {
        // Runs every time the app goes to the background, so the upgrade check repeats on each
        // stop.
        TinkerLog.i(TAG, "app is background now, check upgrade");
        Beta.checkUpgrade(false, true);
    }
}
