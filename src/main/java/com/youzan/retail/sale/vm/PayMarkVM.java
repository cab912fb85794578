/*
 * Marks the current order as paid by an external method, reporting on payResult. The method is
 * chosen through setPayType and defaults to WECHAT. For offline orders, payByMark submits the
 * order with payType converted to an offline pay type and posts a locally built success. Otherwise
 * it calls PayTask.paySymbol with payType, finalPrice and remark and forwards the result.
 * getPaymentType exposes the same choice as a PaymentType.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.enums.MarkPayType;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.http.task.PayTask;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.SaleProcessor;

import rx.Subscriber;

/**
 * 标记付款的ViewModel
 *
 */

public class PayMarkVM extends BaseVM {
    private static final String TAG = PayMarkVM.class.getSimpleName();
    private MutableLiveData<LiveResult<PayResultDTO>> payResult = new MutableLiveData<>();

    /**
     * This is read when payByMark starts, so setPayType must be called before it for the choice to
     * apply.
     */
    private MarkPayType payType = MarkPayType.WECHAT;

    public MutableLiveData<LiveResult<PayResultDTO>> getPayResult() {
        return payResult;
    }

    /**
     * 标记支付
     *
     * @param finalPrice 实收金额
     * @param remark 备注
     */
    public void payByMark(long finalPrice, String remark) {
        // The offline branch ignores finalPrice and remark.
        if (SaleProcessor.getInstance().getOrderInfo().isOfflineOrder()) {
            subscriptions.add(new SaleTask().submitOfflineOrder(payType.toOfflinePayType()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Only the offline branch logs errors before posting them.
                    Log.e(TAG, e.getMessage(), e);
                    payResult.postValue(LiveResult.failure(e));
                }

                @Override
                public void onNext(Object o) {
                    // The offline reply is discarded, and success is built locally with an empty
                    // first argument and "SUCCESS".
                    payResult.postValue(LiveResult.success(PayResultDTO.create("", "SUCCESS")));
                }
            }));
        } else {
            subscriptions.add(new PayTask().paySymbol(payType, finalPrice, remark)
                    .subscribe(new Subscriber<PayResultDTO>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            payResult.postValue(LiveResult.failure(e));
                        }

                        @Override
                        public void onNext(PayResultDTO payResultDTO) {
                            payResult.postValue(LiveResult.success(payResultDTO));
                        }
                    }));
        }
    }

    public void setPayType(MarkPayType payType) {
        // The value is stored as given; later calls to payByMark and getPaymentType dereference
        // it.
        this.payType = payType;
    }

    @NonNull
    public PaymentType getPaymentType() {
        return payType.toPaymentType();
    }
}
