/*
 * Submits a cash payment through a new PrepayPayTask and posts each emitted result, or the error,
 * to resultLiveData, which the UI reads through getResultLiveData.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.service.PrepayPayTask;

import rx.Subscriber;
import rx.Subscription;

/**
 * Cash pay view model
 */
public class PrepayPayCashVM extends BaseVM {

    private static final String TAG = PrepayPayCashVM.class.getSimpleName();

    private MutableLiveData<LiveResult<PrepayPayResultBO>> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<LiveResult<PrepayPayResultBO>> getResultLiveData() {
        return resultLiveData;
    }

    public void payCash(String rechargeNo, String payTypeTags,
                        final long receivable, final long received,
                        String remark) {

        PrepayPayTask payTask = new PrepayPayTask();
        // The fifth argument is receivable minus received, so overpaying yields a negative number:
        // receivable 5000 and received 6000 give -1000. No scheduler is set here, so callbacks run
        // on the thread the task emits on, and postValue hands the value to the main thread.
        Subscription subscription = payTask.cashPay(rechargeNo, payTypeTags,
                receivable, received, receivable - received, remark)
                .subscribe(new Subscriber<PrepayPayResultBO>() {
                    // Completion posts nothing; observers only see onNext or onError results.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        resultLiveData.postValue(LiveResult.<PrepayPayResultBO>failure(e));
                    }

                    @Override
                    public void onNext(PrepayPayResultBO response) {
                        resultLiveData.postValue(LiveResult.success(response));
                    }
                });

        // save subscription
        subscriptions.add(subscription);
    }
}
