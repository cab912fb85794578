/*
 * Records a cash payment and reports the outcome on payResult. If the current order info is marked
 * offline, the order is submitted offline as Cash and a locally built success result is posted.
 * Otherwise PayTask.cashPay is called with the order number, amounts and computed change, and its
 * result is forwarded.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.enums.OfflinePayType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.http.task.PayTask;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.SaleProcessor;

import rx.Subscriber;

public class PayCashVM extends BaseVM {
    private static final String TAG = PayCashVM.class.getSimpleName();
    private MutableLiveData<LiveResult<PayResultDTO>> payResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<PayResultDTO>> getPayResult() {
        return payResult;
    }

    /**
     * In the offline branch all three parameters are ignored. The nullable orderNo only reaches
     * the online call.
     */
    public void payCash(@Nullable String orderNo, long receivedPrice, long finalPrice) {
        if (SaleProcessor.getInstance().getOrderInfo().isOfflineOrder()) {
            subscriptions.add(new SaleTask().submitOfflineOrder(OfflinePayType.Cash)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the offline branch logs errors; both branches post them.
                            Log.e(TAG, e.getMessage(), e);
                            payResult.postValue(LiveResult.failure(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // The offline submission's reply is discarded. Success is built
                            // locally with an empty first argument and "SUCCESS".
                            payResult.postValue(LiveResult.success(PayResultDTO.create("", "SUCCESS")));
                        }
                    }));
        } else {
            // Change is received minus final, for example 10000 received on 8650 gives 1350. A
            // negative value is passed on unchanged.
            subscriptions.add(new PayTask().cashPay(orderNo, receivedPrice, finalPrice, receivedPrice - finalPrice)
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
}
