/*
 * Forwards a prepay order stream into the view model's prepayOrder LiveData, posting a success per
 * order and a failure on error, with nothing on completion, like the subscriber inside
 * PrepayVM.createOrder.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayOrderBO;

import rx.Subscriber;

class PrepayOrderSubscriber extends Subscriber<PrepayOrderBO> {

    PrepayVM vm;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        vm.prepayOrder.postValue(LiveResult.<PrepayOrderBO>failure(e));
    }

    @Override
    public void onNext(PrepayOrderBO orderBO) {
        vm.prepayOrder.postValue(LiveResult.success(orderBO));
    }
}
