/*
 * After payment, prints the order through the router method "trade_print_sale_order" and then runs
 * a five-second countdown. resultLiveData carries the remaining milliseconds on each tick and -1
 * when the countdown finishes or is cancelled. It carries a failure when the order number is
 * missing or printing fails. Observers tell countdown values from the done signal by the -1
 * sentinel.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.router.Navigator;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 结账显示结果的ViewModel
 *
 */

public class PaySuccessVM extends BaseVM {
    private static final String TAG = PaySuccessVM.class.getSimpleName();

    private MutableLiveData<LiveResult<Long>> resultLiveData = new MutableLiveData<>();

    /**
     * Runs for 5000 ms and ticks about once a second, so observers see roughly 5000, 4000 and so
     * on down to 1000, then -1 from onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5_000, 1_000) {
        @Override
        public void onFinish() {
            resultLiveData.postValue(LiveResult.success(-1L));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
            resultLiveData.postValue(LiveResult.success(millisUntilFinished));
        }
    };

    public MutableLiveData<LiveResult<Long>> getResultLiveData() {
        return resultLiveData;
    }

    public void printOrder(boolean isPrint) {
        SaleOrderInfoBO infoBO = SaleProcessor.getInstance().getOrderInfo();
        // An empty or null order number posts a failure and skips printing.
        if (TextUtils.isEmpty(infoBO.orderNo)){
            // The print call receives the order number, isPrint, received price, change and the
            // payment type's description, or "" when no type is set.
            resultLiveData.postValue(LiveResult.failure(new IllegalArgumentException("订单号不存在")));
        } else {
            ((Observable) Navigator.invokeMethod("trade_print_sale_order", infoBO.orderNo, isPrint,
                    infoBO.receivedPrice, infoBO.getChangePrice(), infoBO.paymentType == null ? "" : infoBO.paymentType.getDescription()))
                    .subscribe(new Subscriber<List<Integer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError() called with: e = [" + e + "]");
                            resultLiveData.postValue(LiveResult.failure(e));
                        }

                        @Override
                        public void onNext(List<Integer> integers) {
                            // The countdown starts only after the print call emits; the emitted
                            // list itself is not used.
                            countDownTimer.start();
                        }
                    });
        }
    }

    /**
     * The timer is only cancelled, not dropped, so a later successful print starts the countdown
     * again.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Posts -1 on every call, so observers always get the done signal.
        resultLiveData.postValue(LiveResult.success(-1L));
    }
}
