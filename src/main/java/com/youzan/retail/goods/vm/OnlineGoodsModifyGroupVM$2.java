package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsModifyGroupVM$2 extends Subscriber<Boolean> {
    OnlineGoodsModifyGroupVM vm;

    public void publishResult(Boolean aBoolean) {
        vm.modifyResult.setValue(LiveResult.success(aBoolean));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Failure is published to the same holder as success.
        vm.modifyResult.setValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(Boolean aBoolean) {
        publishResult(aBoolean);
    }
}
