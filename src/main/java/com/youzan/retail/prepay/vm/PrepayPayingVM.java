/*
 * Follows a recharge payment started with payByThird, which goes through RemotePrepayOrder and
 * posts the outcome to payResultLiveData. registerRechargeStateListener watches the RxBus for
 * recharge-state intents and posts query results not marked as paying to queryResultLiveData. A
 * 60-second CountDownTimer, once started, posts -1 to countDownResultLiveData when it runs out.
 * onCleared cancels the timer so it cannot post afterwards.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.CountDownTimer;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.PrepayQueryResultBO;
import com.youzan.retail.prepay.logic.RemotePrepayOrder;

import rx.Subscriber;
import rx.Subscription;

public class PrepayPayingVM extends BaseVM {

    static final String TAG = PrepayPayingVM.class.getSimpleName();

    private MutableLiveData<LiveResult<PrepayPayResultBO>> payResultLiveData = new MutableLiveData<>();
    MutableLiveData<LiveResult<PrepayQueryResultBO>> queryResultLiveData = new MutableLiveData<>();
    private MutableLiveData<LiveResult<Long>> countDownResultLiveData = new MutableLiveData<>();

    /**
     * 60 * 1000 = 60000 ms in total, with a tick every 1000 ms; ticks only log the whole seconds
     * left, so 59500 ms logs 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "count down [" + millisUntilFinished / 1000 + "]");
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "count down finish. close page");
            // -1 is the only value this class posts to countDownResultLiveData.
            countDownResultLiveData.postValue(LiveResult.success(-1L));
        }
    };

    public MutableLiveData<LiveResult<Long>> getCountDownResultLiveData() {
        return countDownResultLiveData;
    }

    public void payByThird(String rechargeNo, String symbolValue, long fee,
                           String description, String payTypeTag) {

        // Sets the recharge number on the RemotePrepayOrder instance, then calls payRecharge on
        // what setRechargeNo returns; both error and success are logged before posting.
        Subscription subscribe = RemotePrepayOrder.getInstance()
                .setRechargeNo(rechargeNo)
                .payRecharge(symbolValue, fee, description, payTypeTag)
                .subscribe(new Subscriber<PrepayPayResultBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "thirdPay onError() called with: e = [" + e + "]");
                        payResultLiveData.postValue(LiveResult.<PrepayPayResultBO>failure(e));
                    }

                    @Override
                    public void onNext(PrepayPayResultBO response) {
                        Log.d(TAG, "thirdPay onNext() called with: response = [" + response + "]");
                        payResultLiveData.postValue(LiveResult.success(response));
                    }
                });

        // save subscription
        subscriptions.add(subscribe);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field after cancel makes a repeat onCleared skip the cancel, and the
            // cancelled timer can no longer reach onFinish to post to LiveData.
            countDownTimer = null;
        }
    }

    public MutableLiveData<LiveResult<PrepayPayResultBO>> getPayResultLiveData() {
        return payResultLiveData;
    }

    public MutableLiveData<LiveResult<PrepayQueryResultBO>> getQueryResultLiveData() {
        return queryResultLiveData;
    }

    public void registerRechargeStateListener() {

        // listen charge state
        Subscription subscription = RxBus.getInstance().observe()
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the subscriber then stops, so later state
                        // changes go unheard.
                        Log.e(TAG, "onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(Intent intent) {
                        // The action is compared ignoring case; an intent with no action fails the
                        // check, since equalsIgnoreCase(null) is false.
                        if (intent != null && "com.youzan.retail.recharge_state_changed".equalsIgnoreCase(intent.getAction())) {
                            PrepayQueryResultBO result = intent.getParcelableExtra("EXTRA_QUERY_RESULT");
                            // A missing extra yields null and is skipped, and results whose
                            // isPaying is true are dropped, so observers only receive results that
                            // are no longer paying.
                            if (result != null && !result.isPaying()) {
                                queryResultLiveData.postValue(LiveResult.success(result));
                            }
                        }
                    }
                });

        // save the subscription
        subscriptions.add(subscription);
    }
}
