/*
 * RxJava 2 transformer that subscribes upstream on the io scheduler and delivers results on the
 * Android main thread; each RxJava 2 pipeline here composes it first.
 */
package com.youzan.retail.common.http.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NetSchedulerTransformerV2<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
