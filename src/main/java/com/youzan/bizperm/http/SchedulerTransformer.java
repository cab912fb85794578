/*
 * Moves subscription work to the IO scheduler and delivers emissions on the Android main thread
 * for any observable composed with it.
 */
package com.youzan.bizperm.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SchedulerTransformer<T> implements Observable.Transformer<T, T> {

  @Override
  public Observable<T> call(Observable<T> onSubscribe) {
    return onSubscribe.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
