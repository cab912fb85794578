package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsOperationVM$2 extends Subscriber<Boolean> {
    OnlineGoodsOperationVM vm;

    public void publishResult(Boolean aBoolean) {
        // A null error marks this result as a success carrying the returned value.
        vm.offSaleResult.setValue(new LiveResult<Boolean>(null, aBoolean));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Failure carries the error together with false as the value.
        vm.offSaleResult.setValue(new LiveResult<Boolean>(e, false));
    }

    @Override
    public void onNext(Boolean aBoolean) {
        publishResult(aBoolean);
    }
}
