package com.youzan.retail.shop.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

/**
 * Posts log results into the view model, which must be set before any event arrives.
 */
class OfflineLogVM$1 extends Subscriber {
    OfflineLogVM viewModel;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        viewModel.logResult.a(LiveResult.failure(e));
    }

    @Override
    public void onNext(Object object) {
        // The cast throws a ClassCastException if anything other than a String is emitted.
        postResult((String) object);
    }

    public void postResult(String data) {
        viewModel.logResult.a(LiveResult.success(data));
    }
}
