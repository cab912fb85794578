package com.youzan.retail.common.bo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the work on the io scheduler and delivers the results on the main thread.
 */
public class SchedulerTransformer<T> implements Observable.Transformer<T, T> {

    public static <T> SchedulerTransformer<T> create() {
        return new SchedulerTransformer<>();
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // subscribeOn moves the subscription and the upstream work to the io pool; observeOn
        // delivers onNext, onError and onCompleted on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
