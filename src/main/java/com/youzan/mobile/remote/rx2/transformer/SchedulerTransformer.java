/*
 * Subscribes upstream on the RxJava 2 io scheduler, keeping the request off the main thread, and
 * delivers every downstream event on the Android main thread.
 */
package com.youzan.mobile.remote.rx2.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * T 线程转换器
 */

public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upStream) {
        return upStream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
