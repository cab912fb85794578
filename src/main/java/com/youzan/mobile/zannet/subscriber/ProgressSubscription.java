/*
 * Subscription whose unsubscribe dismisses the linked NetProgressSubscriber's dialog;
 * isUnsubscribed always reports false.
 */
package com.youzan.mobile.zannet.subscriber;

import rx.Subscription;

class ProgressSubscription implements Subscription {

    NetProgressSubscriber subscriber;

    @Override
    public void unsubscribe() {
        if (subscriber.progressHandler != null) {
            subscriber.dismissProgress();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return false;
    }

}
