/*
 * Subscribes upstream on the RxJava io scheduler, so the request runs off the main thread, and
 * delivers every downstream event on the Android main thread.
 */
package com.youzan.mobile.remote.rx.transformer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Scheduler
 */
@Deprecated
public class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
    public Observable<T> transform(Observable<T> upStream) {
        return upStream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<T> call(Observable<T> upStream) {
        return transform(upStream);
    }
}
