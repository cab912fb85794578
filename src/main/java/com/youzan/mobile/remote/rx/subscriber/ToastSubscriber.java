/*
 * Deprecated, empty abstract subtype of BaseSubscriber with no behaviour.
 */
package com.youzan.mobile.remote.rx.subscriber;

@Deprecated
public abstract class ToastSubscriber<T> extends BaseSubscriber<T> {
}
