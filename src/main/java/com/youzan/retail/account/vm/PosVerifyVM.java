/*
 * Holds the LiveData outcomes of a verify step and a submit step, plus two Rx subscribers that
 * write into them. Each subscriber reaches its view model through its posVerifyVM field. It turns
 * onNext into a success result and onError into a failure result on the matching LiveData, and
 * onCompleted does nothing.
 */
package com.youzan.retail.account.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.account.bo.PosVerifyBO;
import com.youzan.retail.account.bo.PosVerifySubmitResultBO;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

/**
 * Holds two results that the subscribers VerifySubscriber and SubmitSubscriber write to.
 */
public class PosVerifyVM extends ViewModel {
    public final MutableLiveData<LiveResult<PosVerifyBO>> verifyResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<PosVerifySubmitResultBO>> submitResult = new MutableLiveData<>();

    /**
     * Writes with setValue rather than postValue, so its events must be delivered on the main
     * thread. posVerifyVM must be assigned before any event arrives.
     */
    static class VerifySubscriber extends Subscriber<PosVerifyBO> {
       PosVerifyVM posVerifyVM;
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LiveResult<PosVerifyBO> result = LiveResult.failure(throwable);
                    posVerifyVM.verifyResult.setValue(result);
                }

                @Override
                public void onNext(PosVerifyBO verifyBO) {
                    posVerifyVM.verifyResult.setValue(LiveResult.success(verifyBO));
                }
            }

    /**
     * Follows the same pattern as VerifySubscriber but writes to submitResult.
     */
    static class SubmitSubscriber extends Subscriber<PosVerifySubmitResultBO> {
        PosVerifyVM posVerifyVM;
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    LiveResult<PosVerifySubmitResultBO> result = LiveResult.failure(throwable);
                    posVerifyVM.submitResult.setValue(result);
                }

                @Override
                public void onNext(PosVerifySubmitResultBO submitResultBO) {
                    posVerifyVM.submitResult.setValue(LiveResult.success(submitResultBO));
                }
            }
}
