/*
 * Runs refund requests through TradeTask (submitting a refund, looking up a refund order, listing
 * the goods that can be refunded) and posts each outcome as a LiveResult. Each call has its own
 * LiveData, so a submission result and a status lookup never overwrite each other. Two static
 * nested subscribers post sale-order and cancel-order results to package-private LiveData. They
 * reach it through a TradeVM reference that the caller sets on them.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.RefundRequestBO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.vo.CancelOrderVO;
import com.youzan.retail.trade.vo.RefundGoods;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.List;

import rx.Subscriber;

public class TradeVM extends BaseVM {

    /**
     * Package-private so the nested subscribers can post to it without a getter.
     */
    final MutableLiveData<LiveResult<SaleOrderVO>> saleOrderResult = new MutableLiveData<>();

    final MutableLiveData<LiveResult<CancelOrderVO>> cancelOrderResult = new MutableLiveData<>();
    /**
     * The three refund LiveData fields are each written by exactly one method: loadRefundGoods,
     * requestRefund and loadRefundOrder.
     */
    private final MutableLiveData<LiveResult<List<RefundGoods>>> refundGoodsResult = new MutableLiveData<>();
    private final MutableLiveData<LiveResult<RefundOrderVO>> refundOrderResult = new MutableLiveData<>();
    private final MutableLiveData<LiveResult<RefundOrderVO>> refundOrderStatusResult = new MutableLiveData<>();

    /**
     * Returned as LiveData, so callers can observe it but cannot post.
     */
    public LiveData<LiveResult<List<RefundGoods>>> getRefundGoodsResult() {
        return refundGoodsResult;
    }

    /**
     * The refund submission result goes to refundOrderResult, separate from the status lookup in
     * loadRefundOrder.
     */
    public void requestRefund(RefundRequestBO refundRequestBO) {
        subscriptions.add(new TradeTask().submitRefund(refundRequestBO)
                .subscribe(new Subscriber<RefundOrderVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<RefundOrderVO> value = LiveResult.failure(e);
                        refundOrderResult.postValue(value);
                    }

                    @Override
                    public void onNext(RefundOrderVO refundOrderVO) {
                        refundOrderResult.postValue(LiveResult.success(refundOrderVO));
                    }
                }));
    }

    /**
     * Posts to refundOrderStatusResult, which getRefundOrderStatus exposes.
     */
    public void loadRefundOrder(String orderNo) {
        subscriptions.add(new TradeTask().getRefundOrder(orderNo)
                .subscribe(new Subscriber<RefundOrderVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<RefundOrderVO> value = LiveResult.failure(e);
                        refundOrderStatusResult.postValue(value);
                    }

                    @Override
                    public void onNext(RefundOrderVO orderVO) {
                        refundOrderStatusResult.postValue(LiveResult.success(orderVO));
                    }
                }));
    }

    /**
     * Posts the refundable goods list for the order number to refundGoodsResult.
     */
    public void loadRefundGoods(String orderNo) {
        subscriptions.add(new TradeTask().getRefundGoods(orderNo)
                .subscribe(new Subscriber<List<RefundGoods>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<List<RefundGoods>> value = LiveResult.failure(e);
                        refundGoodsResult.postValue(value);
                    }

                    @Override
                    public void onNext(List<RefundGoods> refundGoods) {
                        refundGoodsResult.postValue(LiveResult.success(refundGoods));
                    }
                }));
    }

    /**
     * Read-only view of the refund order status lookup.
     */
    public LiveData<LiveResult<RefundOrderVO>> getRefundOrderStatus() {
        return refundOrderStatusResult;
    }

    /**
     * Unlike the other getters, this returns the MutableLiveData itself, so callers can post to it
     * as well.
     */
    public MutableLiveData<LiveResult<RefundOrderVO>> getRefundOrderResult() {
        return refundOrderResult;
    }

    /**
     * Static, so it holds no implicit outer instance. The tradeVM field must be set before any
     * event arrives, or posting throws a NullPointerException.
     */
    static class SaleOrderSubscriber extends Subscriber<SaleOrderVO> {
        TradeVM tradeVM;

        /**
         * onNext delegates here, so a subclass that overrides this method changes what a
         * successful emission posts.
         */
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

    /**
     * Same pattern as SaleOrderSubscriber, posting to cancelOrderResult, and it also needs tradeVM
     * set before use.
     */
    static class CancelOrderSubscriber extends Subscriber<CancelOrderVO> {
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
}
