/*
 * Fetches an upload token through OfflineLogTask and exposes the outcome as a LiveResult via
 * getResult; the subscription is added to BaseVM's subscriptions.
 */
package com.youzan.retail.settings.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.service.OfflineLogTask;

import rx.Subscriber;

public class OfflineLogVM extends BaseVM {
    private final MutableLiveData<LiveResult<String>> tokenLiveData;

    public OfflineLogVM() {
        tokenLiveData = new MutableLiveData<>();
    }

    /**
     * Returns the mutable instance itself, so callers can also write to it.
     */
    public MutableLiveData<LiveResult<String>> getResult() {
        return tokenLiveData;
    }

    /**
     * Both outcomes go through postValue, so the task may emit on any thread. If several results
     * are posted before the main thread runs, observers see only the last one.
     */
    public void fetchUploadToken() {
        subscriptions.add(new OfflineLogTask()
                .getUploadToken()
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<String> result = LiveResult.Companion.failure(e);
                        tokenLiveData.postValue(result);
                    }

                    @Override
                    public void onNext(String token) {
                        LiveResult<String> result = LiveResult.Companion.success(token);
                        tokenLiveData.postValue(result);
                    }
                }));
    }
}
