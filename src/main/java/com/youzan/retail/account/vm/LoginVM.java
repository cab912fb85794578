/*
 * Signs a user in through the account API, saves the returned session data to RetailSettings and
 * reports the outcome through LiveData. On success the subscriber first stores the access token,
 * the session id and the entered account, then posts a success result. An error posts a failure
 * result instead.
 */
package com.youzan.retail.account.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.AccountAPI;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

public class LoginVM extends BaseVM {

    final MutableLiveData<LiveResult<SignInModel>> signInResult = new MutableLiveData<>();

    public LiveData<LiveResult<SignInModel>> getSignInResult() {
        return this.signInResult;
    }

    /**
     * account is final because the anonymous subscriber reads it later and stores it as the last
     * account.
     */
    public void signIn(final String account, String password, String captcha) {

        subscriptions.add(ZanAccount.getInstance()
            .getApi(AccountAPI.class)
            .signIn(account, password, captcha)
            .subscribe(new Subscriber<SignInModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LiveResult<SignInModel> result = LiveResult.failure(throwable);
                    signInResult.postValue(result);
                }

                @Override
                public void onNext(SignInModel signInModel) {
                    // Settings are written before the success is posted, so an observer that
                    // reacts to success can already read the new token and session id.
                    RetailSettings.setValue(RetailSettings.accessToken, signInModel.accessToken);
                    RetailSettings.setValue(RetailSettings.sessionId, signInModel.sessionId);
                    RetailSettings.setValue(RetailSettings.lastAccount, account);
                    signInResult.postValue(LiveResult.success(signInModel));
                }
            }));

    }
}
