/*
 * Drives the waiting stage of a payment: it starts a third-party payment for an order, listens on
 * the event bus for order state changes, and runs a one-minute timeout. thirdPay fills
 * thirdPayResult. startListening feeds orderStateResult and starts the timer, whose end posts to
 * countDownResult. onCleared cancels the timer and drops it, so calling startListening after
 * clearing still subscribes to the bus but starts no countdown.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.CountDownTimer;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.RemoteOrder;

import rx.Subscriber;

public class PayingVM extends BaseVM {
    private static final String TAG = PayingVM.class.getSimpleName();

    private MutableLiveData<LiveResult<PayResultDTO>> thirdPayResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<PayResultDTO>> getOrderStateResult() {
        return orderStateResult;
    }

    private MutableLiveData<LiveResult<PayResultDTO>> orderStateResult = new MutableLiveData<>();

    private MutableLiveData<LiveResult<Long>> countDownResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<Long>> getCountDownResult() {
        return countDownResult;
    }

    // One-minute countdown ticking every second; posts -1 when it finishes
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Logs only whole seconds left, e.g. 59500 ms prints 59; nothing is posted on ticks.
            Log.i(TAG, "count down [" + millisUntilFinished / 1000L + "]");
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "count down finish. close page");
            // -1 is the only value ever posted here and signals the timeout, which the log ties to
            // closing the page.
            countDownResult.setValue(LiveResult.success(-1L));
        }
    };

    /**
     * 第三方支付
     */
    public void thirdPay(String orderNo, long thirdPayPrice, String barcode) {
        // The order number is set on the RemoteOrder instance before pay is called, so pay acts on
        // this order. Each emitted result becomes a success and any error a failure.
        subscriptions.add(RemoteOrder.getInstance()
                .setOrderNo(orderNo)
                .pay(thirdPayPrice, barcode)
                .subscribe(new Subscriber<PayResultDTO>() {
                    @Override
                    public void onNext(PayResultDTO response) {
                        Log.i(TAG, "thirdPay onNext() called with: response = [" + response + "]");
                        thirdPayResult.setValue(LiveResult.<PayResultDTO>success(response));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "thirdPay onError() called with: e = [" + e + "]");
                        thirdPayResult.setValue(LiveResult.<PayResultDTO>failure(e));
                    }
                }));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null check makes a second onCleared harmless, and nulling the field keeps
        // startListening from restarting a cancelled timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public MutableLiveData<LiveResult<PayResultDTO>> getThirdPayResult() {
        return thirdPayResult;
    }

    public void startListening() {
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onNext(Intent intent) {
                        // Only intents with this action, compared ignoring case, are handled; all
                        // other bus traffic is ignored.
                        if (intent != null && "com.youzan.retail.ORDER_STATE_CHANGED".equalsIgnoreCase(intent.getAction())) {
                            PayResultDTO resultDTO = intent.getParcelableExtra("EXTRA_PAY_RESULT");
                            // Missing results and results still marked as paying are dropped, so
                            // observers only see states that are no longer paying.
                            if (resultDTO != null && !resultDTO.isPaying()) {
                                orderStateResult.setValue(LiveResult.<PayResultDTO>success(resultDTO));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Bus errors are only logged; orderStateResult is not updated in that
                        // case.
                        Log.e(TAG, "onError() called with: e = [" + e + "]");
                    }
                }));
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
