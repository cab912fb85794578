package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsSKUVM$1 extends Subscriber<Long> {
    OnlineGoodsSKUVM vm;

    public void publishResult(Long aLong) {
        // Publishes the SKU request's Long to the SKU holder.
        vm.skuResult.setValue(LiveResult.success(aLong));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // SKU failures go only to the SKU holder.
        vm.skuResult.setValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(Long aLong) {
        publishResult(aLong);
    }
}
