package com.youzan.mobile.remote.rx2.subscriber;

/**
 * RxJava2 ToastSubscriber
 */
public abstract class ToastSubscriber<T> extends BaseSubscriber<T> {
}
