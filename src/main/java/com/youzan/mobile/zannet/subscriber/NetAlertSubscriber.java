/*
 * Abstract subscriber that adds nothing to BaseSubscriber's error routing.
 */
package com.youzan.mobile.zannet.subscriber;

public abstract class NetAlertSubscriber<T> extends BaseSubscriber<T> {
}
