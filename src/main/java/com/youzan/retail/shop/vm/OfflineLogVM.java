/*
 * Exposes an offline-log string through LiveData: LogSubscriber forwards each emitted value or
 * error into logResult as a LiveResult.
 */
package com.youzan.retail.shop.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

public class OfflineLogVM extends BaseVM {
    final MutableLiveData<LiveResult<String>> logResult = new MutableLiveData<>();

    /**
     * viewModel must be set before subscribing or any callback throws NullPointerException;
     * postValue lets callbacks arrive on any thread.
     */
    static class LogSubscriber extends Subscriber {
        OfflineLogVM viewModel;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            viewModel.logResult.postValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Object object) {
            // Each emission must be a String, or the cast throws ClassCastException.
            postResult((String) object);
        }

        public void postResult(String data) {
            viewModel.logResult.postValue(LiveResult.success(data));
        }
    }
}
