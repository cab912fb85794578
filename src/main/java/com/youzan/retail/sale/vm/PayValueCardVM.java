/*
 * Runs a stored-value card payment for an order and exposes its outcome to observers as a
 * LiveResult. storeCardPay hands the order to PayTask, then turns each emitted result into a
 * success and any error into a failure on the same LiveData.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.http.task.PayTask;

import rx.Subscriber;

public class PayValueCardVM extends BaseVM{
    private static final String TAG = PayValueCardVM.class.getSimpleName();

    private MutableLiveData<LiveResult<PayResultDTO>> payResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<PayResultDTO>> getPayResult() {
        return payResult;
    }

    public void storeCardPay(String orderNo, long payAmount, long buyerId) {
        Log.i(TAG, "storeCardPay() called with: orderNo = [" + orderNo + "], payAmount = [" + payAmount + "], buyerId = [" + buyerId + "]");
        // The subscription is added to the base class's subscriptions. Completion posts nothing,
        // so only onNext or onError ever change payResult.
        subscriptions.add(new PayTask().storeCardPay(orderNo, payAmount, buyerId).subscribe(new Subscriber<PayResultDTO>() {
            @Override
            public void onNext(PayResultDTO o) {
                payResult.setValue(LiveResult.<PayResultDTO>success(o));
            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                payResult.setValue(LiveResult.<PayResultDTO>failure(e));
            }
        }));
    }
}
