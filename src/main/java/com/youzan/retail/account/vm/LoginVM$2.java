package com.youzan.retail.account.vm;

import com.youzan.mobile.account.model.SignInModel;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

/**
 * Standalone form of the sign-in subscriber; loginVM must be set before any callback, since both
 * callbacks dereference it.
 */
class LoginVM$2  extends Subscriber<SignInModel> {
    LoginVM loginVM;
    String account;
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LiveResult<SignInModel> result = LiveResult.failure(throwable);
                loginVM.signInResult.a(result);
            }

            @Override
            public void onNext(SignInModel signInModel) {
                // Same order as in LoginVM: settings first, then the success result.
                RetailSettings.setValue(RetailSettings.accessToken, signInModel.accessToken);
                RetailSettings.setValue(RetailSettings.sessionId, signInModel.sessionId);
                RetailSettings.setValue(RetailSettings.lastAccount, account);
                loginVM.signInResult.a(LiveResult.success(signInModel));
            }
        }
