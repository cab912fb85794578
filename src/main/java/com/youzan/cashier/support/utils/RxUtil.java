package com.youzan.cashier.support.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * Runs the work on the io scheduler and delivers on the Android main thread.
     */
    public static class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
        @Override
        public Observable<T> call(Observable<T> observable) {
            // subscribeOn decides where the subscription runs and observeOn moves emissions to the
            // main thread. Apply it with compose().
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
