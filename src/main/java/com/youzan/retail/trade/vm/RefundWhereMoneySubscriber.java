/*
 * Forwards the refund fund list requested by RefundVM.loadRefundWhereMoney into that view model's
 * whereMoneyResult: onNext posts success, onError posts failure, and completion posts nothing.
 */
package com.youzan.retail.trade.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;

import rx.Subscriber;

class RefundWhereMoneySubscriber extends Subscriber<RefundWhereMoneyVO> {

    /**
     * Null until the caller assigns it, which must happen before subscribing.
     */
    RefundVM vm;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        vm.whereMoneyResult.postValue(LiveResult.<RefundWhereMoneyVO>failure(e));
    }

    @Override
    public void onNext(RefundWhereMoneyVO refundWhereMoneyVO) {
        vm.whereMoneyResult.postValue(LiveResult.success(refundWhereMoneyVO));
    }
}
