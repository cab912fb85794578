/*
 * Bridges an RxJava 1 stream to a ViewModel's LiveData by wrapping each item or error in a
 * LiveResult.
 */
package com.youzan.retail.common.http;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.youzan.retail.common.base.LiveResult;

import rx.Observer;

/**
 * for passing api data to vm(viewModel)
 */
public class VmObserver<T> implements Observer<T> {
    private MutableLiveData<LiveResult<T>> liveData;

    private VmObserver(@NonNull MutableLiveData<LiveResult<T>> liveData) {
        this.liveData = liveData;
    }

    /**
     * The constructor is private, so this factory is the way to build one.
     */
    public static <T> VmObserver<T> of(MutableLiveData<LiveResult<T>> liveData) {
        return new VmObserver<>(liveData);
    }

    /**
     * Completion posts nothing; observers keep the last success or failure.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        LiveResult<T> liveResult = LiveResult.failure(throwable);
        // postValue may be called from any thread; if several values are posted before the main
        // thread runs, only the last reaches observers.
        liveData.postValue(liveResult);
    }

    @Override
    public void onNext(T data) {
        LiveResult<T> liveResult = LiveResult.success(data);
        liveData.postValue(liveResult);
    }
}
