package com.youzan.retail.trade.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.vo.SaleOrderVO;

import rx.Subscriber;

/**
 * Posts sale-order outcomes to tradeVM.saleOrderResult; tradeVM must be set before any callback or
 * it throws.
 */
class TradeVM$1 extends Subscriber<SaleOrderVO> {
    TradeVM tradeVM;

    public void onSaleOrderSuccess(SaleOrderVO saleOrderVO) {
        tradeVM.saleOrderResult.postValue(LiveResult.success(saleOrderVO));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LiveResult<SaleOrderVO> value = LiveResult.failure(e);
        tradeVM.saleOrderResult.postValue(value);
    }

    @Override
    public void onNext(SaleOrderVO saleOrderVO) {
        onSaleOrderSuccess(saleOrderVO);
    }
}
