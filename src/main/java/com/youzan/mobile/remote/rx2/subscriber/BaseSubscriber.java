package com.youzan.mobile.remote.rx2.subscriber;

import io.reactivex.observers.DefaultObserver;

/**
 * RxJava2 BaseSubscriber
 */
public abstract class BaseSubscriber<T> extends DefaultObserver<T> {
}
