/*
 * Deprecated, empty abstract base for RxJava 1 subscribers.
 */
package com.youzan.mobile.remote.rx.subscriber;

import rx.Subscriber;

@Deprecated
public abstract class BaseSubscriber<T> extends Subscriber<T> {
}
