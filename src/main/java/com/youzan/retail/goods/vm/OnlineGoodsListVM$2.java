package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsListVM$2 extends Subscriber<Boolean> {
    OnlineGoodsListVM vm;

    public void publishResult(Boolean aBoolean) {
        // A null error marks this result as a success carrying the returned value.
        vm.deleteResult.setValue(new LiveResult<Boolean>(null, aBoolean));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Failure carries the error together with false as the value.
        vm.deleteResult.setValue(new LiveResult<Boolean>(e, false));
    }

    @Override
    public void onNext(Boolean aBoolean) {
        publishResult(aBoolean);
    }
}
