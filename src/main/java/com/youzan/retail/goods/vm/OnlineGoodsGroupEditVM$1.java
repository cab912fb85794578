package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsGroupEditVM$1 extends Subscriber<Boolean> {
    OnlineGoodsGroupEditVM vm;

    /**
     * Publishes the save outcome to the save result holder.
     */
    public void publishResult(Boolean aBoolean) {
        vm.saveResult.postValue(LiveResult.success(aBoolean));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Save failures go to the save holder, not the delete holder.
        vm.saveResult.postValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(Boolean aBoolean) {
        publishResult(aBoolean);
    }
}
