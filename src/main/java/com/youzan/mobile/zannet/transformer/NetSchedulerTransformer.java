/*
 * Subscribes upstream on the IO scheduler and delivers emissions on the Android main thread, so
 * operators composed after it, and the subscriber, run on the main thread.
 */
package com.youzan.mobile.zannet.transformer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetSchedulerTransformer<T> implements Observable.Transformer<T, T> {

    public Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<T> call(Observable<T> o) {
        return applySchedulers(o);
    }
}
