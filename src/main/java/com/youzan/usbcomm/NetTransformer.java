/*
 * An Rx transformer that runs subscription work on the io scheduler and delivers items on the
 * Android main thread.
 */
package com.youzan.usbcomm;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetTransformer<T> implements Observable.Transformer<T, T> {
    @Override public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
