/*
 * Searches a customer by keyword for the view, after first resolving the shop's whitelist flag
 * from local settings or, if none is stored, from the server. checkWhitelist is static and
 * WhitelistAfterPrepay also calls it. toCSignResult is a static LiveData shared by all instances
 * and written by ToCSignSuccess and ToCSignError.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.http.VmObserver;
import com.youzan.retail.member.bo.ToCSignBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.service.MemberTask;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SearchMemberVM extends BaseVM {

    /**
     * Static, so a value posted here outlives any single view model and every observer of the
     * class sees it.
     */
    public static final MutableLiveData<LiveResult<ToCSignBO>> toCSignResult = new MutableLiveData<>();
    private MutableLiveData<LiveResult<UserInfoBO>> userInfo = new MutableLiveData<>();

    private MemberTask memberTask = new MemberTask();

    /**
     * The stored flag is read when this method is called, not when the result is subscribed, so a
     * value saved later is not seen by an Observable already built.
     */
    public static Observable<Boolean> checkWhitelist() {
        // 先获取白名单
       return Observable.just(RetailSettings.getBooleanOrNull("shop.single.scrm.whitelist")).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean whitelisted) {
                /**
                 * 先获取本地白名单
                 *
                 * 若没有则向服务端获取，并将白名单保存在本地
                 *
                 */
                if (whitelisted == null) {

                    // A fresh MemberTask is made here because this static method has no instance
                    // task to use.
                    return new MemberTask().fetchWhitelistStatus()  // 查询白名单
                            .map(new Func1<Boolean, Boolean>() {
                                @Override
                                public Boolean call(Boolean value) {
                                    // Saving the answer lets later calls read it locally and skip
                                    // the server.
                                    RetailSettings.setBoolean("shop.single.scrm.whitelist", value);

                                    return value;
                                }
                            })
                            .onErrorReturn(new Func1<Throwable, Boolean>() {
                                @Override
                                public Boolean call(Throwable throwable) {
                                    // A failed lookup counts as not whitelisted for this call
                                    // only; nothing is stored, so the next call asks again.
                                    return false;
                                }
                            });
                } else {
                    return Observable.just(whitelisted);
                }

            }
        });

    }

    public LiveData<LiveResult<UserInfoBO>> getUserInfo() {
        return userInfo;
    }

    public void loadUserInfo(final String keyword) {
        // memberTask is set to null in onCleared, so calls after clearing do nothing.
        if (memberTask == null) {
            return;
        }

        Subscription subscription = checkWhitelist()
                .flatMap(new Func1<Boolean, Observable<UserInfoBO>>() {
                    @Override
                    public Observable<UserInfoBO> call(Boolean whitelisted) {
                        // The flag only orders the search after the whitelist check; its value
                        // does not change which request runs.
                        return memberTask.searchCustomerByKeyword(keyword);
                    }
                })
                .subscribe(VmObserver.of(userInfo));

        subscriptions.add(subscription);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        memberTask = null;
    }
}
