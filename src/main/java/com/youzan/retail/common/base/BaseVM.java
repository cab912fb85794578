package com.youzan.retail.common.base;

import android.arch.lifecycle.ViewModel;

import rx.subscriptions.CompositeSubscription;

/**
 * A screen's view model: the requests it starts go into {@link #subscriptions} and end with it.
 */
public class BaseVM extends ViewModel {
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCleared() {
        // clear, not unsubscribe: the composite stays usable, so subscriptions added later still
        // run.
        subscriptions.clear();
        super.onCleared();
    }
}
