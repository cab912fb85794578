/*
 * Sends a password change through the account API and exposes the outcome as LiveData that views
 * read through getResult. changePassword subscribes to the API call, and the subscriber posts
 * either a success result with the returned Boolean or a failure result with the error into
 * result.
 */
package com.youzan.retail.account.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.AccountAPI;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

public class ChangePasswordVM extends BaseVM {

    private final MutableLiveData<LiveResult<Boolean>> result = new MutableLiveData<>();

    public LiveData<LiveResult<Boolean>> getResult() {
        return result;
    }

    /**
     * The subscription is added to the inherited subscriptions collection. onCompleted does
     * nothing, so observers hear only from onNext or onError. postValue is used, so the callbacks
     * may arrive on any thread.
     */
    public void changePassword(String oldPassword, String newPassword, String reNewPassword) {
        subscriptions.add(ZanAccount.getInstance()
            .getApi(AccountAPI.class)
            .changePassword(oldPassword, newPassword, reNewPassword)
            .subscribe(new Subscriber<Boolean>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // The failure result carries false as its value next to the error.
                    result.postValue(new LiveResult<Boolean>(throwable, false));
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    result.postValue(LiveResult.success(aBoolean));
                }
            }));

    }
}
