/*
 * Submits a marked payment through a new PrepayPayTask, using the payment type held in payType,
 * and posts each result or the error to resultLiveData.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.enums.PrepayMarkPayType;
import com.youzan.retail.prepay.service.PrepayPayTask;

import rx.Subscriber;
import rx.Subscription;

/**
 * Mark pay view model
 */
public class PrepayPayMarkVM extends BaseVM {

    private final static String TAG = PrepayPayMarkVM.class.getSimpleName();

    private MutableLiveData<LiveResult<PrepayPayResultBO>> resultLiveData = new MutableLiveData<>();
    /**
     * Read when payByMark runs, so setPayType must be called before a payment to change it; it
     * starts as WECHAT.
     */
    private PrepayMarkPayType payType = PrepayMarkPayType.WECHAT;

    public MutableLiveData<LiveResult<PrepayPayResultBO>> getResultLiveData() {
        return resultLiveData;
    }

    public void payByMark(long receivable, String paySymbol,
                          String payTypeTag, String remark) {

        PrepayPayTask payTask = new PrepayPayTask();
        // A null payType set through setPayType makes this line throw NullPointerException before
        // any subscription or LiveData update.
        Subscription subscription = payTask.payBySymbol(payType.getMarkPayTypeValue(), receivable,
                paySymbol, payTypeTag, remark)
                .subscribe(new Subscriber<PrepayPayResultBO>() {
                    // Completion is ignored; the outcome reaches observers only through onNext or
                    // onError.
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

    /**
     * Changes only later payByMark calls; a payment already started keeps the value read when it
     * was built.
     */
    public void setPayType(PrepayMarkPayType payType) {
        this.payType = payType;
    }
}
