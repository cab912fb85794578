package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsSKUVM$2 extends Subscriber<Long> {
    OnlineGoodsSKUVM vm;

    public void publishResult(Long aLong) {
        // Publishes the stock request's Long to the stock holder.
        vm.stockResult.setValue(LiveResult.success(aLong));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Stock failures go only to the stock holder.
        vm.stockResult.setValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(Long aLong) {
        publishResult(aLong);
    }
}
