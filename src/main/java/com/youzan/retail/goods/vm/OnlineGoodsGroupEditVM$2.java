package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;

import rx.Subscriber;

class OnlineGoodsGroupEditVM$2 extends Subscriber<Boolean> {
    OnlineGoodsGroupEditVM vm;

    /**
     * Publishes the delete outcome to the delete result holder.
     */
    public void publishResult(Boolean aBoolean) {
        vm.deleteResult.postValue(LiveResult.success(aBoolean));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Delete failures go only to the delete holder.
        vm.deleteResult.postValue(LiveResult.failure(e));
    }

    @Override
    public void onNext(Boolean aBoolean) {
        publishResult(aBoolean);
    }
}
