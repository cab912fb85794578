package com.youzan.retail.trade.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.vo.CancelOrderVO;

import rx.Subscriber;

/**
 * Posts cancel-order outcomes to tradeVM.cancelOrderResult; tradeVM must be set before any
 * callback.
 */
class TradeVM$3 extends Subscriber<CancelOrderVO> {
    TradeVM tradeVM;

    public void onCancelOrderSuccess(CancelOrderVO cancelOrderVO) {
        tradeVM.cancelOrderResult.postValue(LiveResult.success(cancelOrderVO));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LiveResult<CancelOrderVO> value = LiveResult.failure(e);
        tradeVM.cancelOrderResult.postValue(value);
    }

    @Override
    public void onNext(CancelOrderVO cancelOrderVO) {
        onCancelOrderSuccess(cancelOrderVO);
    }
}
