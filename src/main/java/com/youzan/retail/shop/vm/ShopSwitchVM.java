/*
 * Switches the active shop and carries the device through the steps that follow. switchShop chains
 * calls with flatMap, each starting only after the one before it emits: the server switch, saving
 * the shop to RetailSettings, fetching account info, setting crash-report, IM and analytics
 * identities, refreshing permissions, updating discounts, starting the staff shift and checking
 * the shopping-guide whitelist. An error, or a false switch or shift result, skips every remaining
 * step; the subscriber then clears the saved kdtId and posts a failure, and otherwise posts true
 * to switchResult.
 */
package com.youzan.retail.shop.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.growinganalytics.AnalyticsAPI;
import com.youzan.mobile.zanim.Factory;
import com.youzan.mobile.zanim.ZanIM;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.shop.model.Shop;
import com.youzan.retail.shop.service.ShopTask;
import com.youzan.router.Navigator;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ShopSwitchVM extends BaseVM {

    /**
     * Kept private and mutable here; observers get it read-only through getSwitchResult.
     */
    private final MutableLiveData<LiveResult<Boolean>> switchResult = new MutableLiveData<>();

    public LiveData<LiveResult<Boolean>> getSwitchResult() {
        return switchResult;
    }

    /**
     * The subscription is kept in the subscriptions inherited from BaseVM; shop must be non-null,
     * and its kdtId is reused in several later steps.
     */
    public void switchShop(final Shop shop, String sn, String deviceType) {
        //主动切换店铺
        subscriptions.add(new ShopTask().switchShop(shop.kdtId, sn, deviceType)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean success) {
                        // A switch the server reports as failed stops the chain with an error
                        // before anything is saved.
                        if (!success) {
                            return Observable.error(new IllegalStateException("切换店铺失败, 请重试"));
                        }
                        // Settings are written only after the server confirms the switch; if a
                        // later step fails, onError clears kdtId but leaves the name, logo and
                        // roles as written here.
                        RetailSettings.setValue(RetailSettings.kdtId, shop.kdtId);
                        RetailSettings.setValue(RetailSettings.shopName, shop.shopName);
                        RetailSettings.setValue(RetailSettings.shopPic, shop.logo);

                        // With a null role list, rolesId and roleList keep whatever values they
                        // held before.
                        if (shop.roles != null) {
                            // Role ids are stored each wrapped in #, e.g. roles 3 and 7 give
                            // #3#7#, so a search for #3# cannot also match 13 or 31.
                            String rolelist = "#";
                            for (Shop.Role role : shop.roles) {
                                rolelist += role.roleId + "#";
                            }
                            RetailSettings.setValue(RetailSettings.rolesId, rolelist);
                            // The full role objects are kept as JSON alongside the id string.
                            RetailSettings.setValue(RetailSettings.roleList, new Gson().toJson(shop.roles));
                        }

                        // The result of invokeMethod is cast to Observable; whatever it emits is
                        // ignored by the next step, which reads settings instead.
                        return (Observable) Navigator.invokeMethod("get_account_info", new Object[0]);
                    }
                })
                .flatMap(new Func1<Object, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Object data) {
                        // The emitted data is not used; the account name and id come from
                        // RetailSettings.
                        final String name = RetailSettings.getString(RetailSettings.accountName);
                        final String id = RetailSettings.getString(RetailSettings.accountId);
                        // Both crash reporters get the same user id in the form kdtId-name, e.g.
                        // kdtId 100 and name n give 100-n.
                        CrashReport.setUserId(BaseApp.get(), String.format("%s-%s", shop.kdtId, name));
                        Bugly.setUserId(BaseApp.get(), String.format("%s-%s", shop.kdtId, name));
                        // IM is started, connected and logged in with the account token only when
                        // the IM factory has an instance; otherwise this block is skipped and the
                        // chain goes on.
                        if (!(Factory.getInstance() == null)) {
                            ZanIM instance = Factory.getInstance().getZanIM();
                            instance.start();
                            instance.sendConnectRequest();
                            instance.login(ZanAccount.getInstance().getAccountStore().getToken(), "dkf,socketPush");
                        }
                        // Analytics events from here on carry the new shop id and the account id.
                        AnalyticsAPI.getInstance(BaseApp.get()).setShopId(shop.kdtId);
                        AnalyticsAPI.getInstance(BaseApp.get()).setUserId(id);

                        // true, the new kdtId and the account id are passed as positional
                        // arguments to refresh_permissions.
                        return (Observable) Navigator.invokeMethod("refresh_permissions", true, shop.kdtId, id);
                    }
                })
                .flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object object) {
                        // 更新折扣信息
                        return (Observable) Navigator.invokeMethod("update_discount", new Object[0]);
                    }
                })
                .flatMap(new Func1<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Object o) {
                        String phone = RetailSettings.accountMobile;
                        String accountId = RetailSettings.accountId;
                        String kdtId = RetailSettings.kdtId;
                        Date nowTime = new Date(System.currentTimeMillis());
                        // Formats the current local time as year-month-day hour:minute:second on a
                        // 24-hour clock; a new formatter is made on each call.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sdf.format(nowTime);
                        String content = "上班信息: phone: " + phone +
                                " accountId: " + accountId +
                                " kdiId: " + kdtId +
                                " platform: " + "PAD" +
                                " time: " + time;
                        // The start-of-shift line is logged before the shift call, so it is
                        // written even if that call then fails.
                        Log.i("STAFF_START_WORK_INFO:", content);
                        // This Observable has to emit a Boolean, which the next step checks.
                        return (Observable) Navigator.invokeMethod("staff_start_work", new Object[0]);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean success) {
                        // A false shift start ends the chain with an error, which the subscriber
                        // turns into a failure result.
                        if (!success) {
                            return Observable.error(new IllegalStateException("员工上班失败, 请重试"));
                        }
                        // The whitelist result is not inspected; the next step maps any emission
                        // to true.
                        return (Observable) Navigator.invokeMethod("SHOPPINGGUIDE_WHITELIST", new Object[0]);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean o) {
                        // Any value, true or false, becomes true, so from here on only an error
                        // can fail the switch.
                        return Observable.just(true);
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing kdtId on any error leaves no shop selected, even when the
                        // server had already switched.
                        RetailSettings.setValue(RetailSettings.kdtId, (String) null);
                        // postValue can be called from whatever thread the chain fails on; it
                        // delivers the value on the main thread.
                        switchResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(Boolean data) {
                        postSwitchResult(data);
                    }

                    public void postSwitchResult(Boolean data) {
                        // Only true arrives here, since the step before always emits true.
                        switchResult.postValue(LiveResult.success(data));
                    }
                })
        );
    }
}
