/*
 * Holds the LiveData that prepay screens observe and fills it from PrepayTask requests, each
 * result wrapped as a LiveResult success or failure. Each request's subscription is added to the
 * inherited subscriptions. A five-second countdown posts the remaining milliseconds to countDown
 * and ends with -1, whether it runs out or is stopped. createOrder also saves the order, rule and
 * recharge number in the PrepayPayProcessor singleton before the order is published.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.RuleDetailBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.bo.ToBSignBO;
import com.youzan.retail.prepay.bo.ToCSignBO;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.service.PrepayTask;

import rx.Subscriber;
import rx.functions.Action1;

public class PrepayVM extends BaseVM {

    /**
     * Remaining milliseconds on each tick; -1 marks the end, posted by both onFinish and
     * stopCountDown.
     */
    public final MutableLiveData<LiveResult<Long>> countDown = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<RuleListBO>> ruleList = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<ToBSignBO>> toBSign = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<ToCSignBO>> toCSign = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<RuleDetailBO>> ruleDetail = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<PrepayOrderBO>> prepayOrder = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<String>> stringResult = new MutableLiveData<>();

    /**
     * Written by CheckValueCardVersionFunc on failure and by RequestPrepayOrderFunc on success.
     */
    public final MutableLiveData<LiveResult<Boolean>> newValueCardCheck = new MutableLiveData<>();

    /**
     * Created lazily by startCountDown and cleared by stopCountDown, so null means no countdown is
     * held.
     */
    public CountDownTimer timer = null;

    public void startCountDown() {
        // An existing timer is reused, so a repeated call calls start on the same instance instead
        // of building a second one.
        if (timer == null) {
            // Spans 5000 ms with a 1000 ms tick interval; each tick posts the time still
            // remaining.
            timer = new CountDownTimer(5000L, 1000) {
                @Override
                public void onFinish() {
                    countDown.postValue(LiveResult.success(-1L));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    countDown.postValue(LiveResult.success(millisUntilFinished));
                }
            };
        }
        timer.start();
    }

    public void loadRuleDetail(long ruleId) {
        subscriptions.add(new PrepayTask().getRuleDetail(ruleId)
                .subscribe(new Action1<RuleDetailBO>() {
                    @Override
                    public void call(RuleDetailBO ruleDetailBO) {
                        // setValue must run on the main thread, unlike the postValue calls used
                        // elsewhere in this class.
                        ruleDetail.setValue(LiveResult.success(ruleDetailBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ruleDetail.setValue(LiveResult.<RuleDetailBO>failure(throwable));
                    }
                }));
    }

    public void createOrder(final RuleListBO.DataEntity rule, final String rechargeNo) {
        subscriptions.add(
                new PrepayTask().createOrder(rule.version, rule.id + "", rule.skuPrice, rechargeNo)
                        .doOnNext(new Action1<PrepayOrderBO>() {
                            @Override
                            public void call(PrepayOrderBO orderBO) {
                                // Runs before the subscriber's onNext, so anything reacting to
                                // prepayOrder finds the processor already holding this order, rule
                                // and recharge number.
                                PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
                                processor.setOrder(orderBO);
                                processor.setRule(rule);
                                processor.setRechargeNo(rechargeNo);
                            }

                        })
                        .subscribe(new Subscriber<PrepayOrderBO>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors, including any thrown inside doOnNext, arrive here and
                                // are posted as a failure.
                                prepayOrder.postValue(LiveResult.<PrepayOrderBO>failure(e));
                            }

                            @Override
                            public void onNext(PrepayOrderBO orderBO) {
                                prepayOrder.postValue(LiveResult.success(orderBO));
                            }
                        }));
    }

    public void loadToBSign() {
        subscriptions.add(new PrepayTask().getToBSign()
                .subscribe(new Action1<ToBSignBO>() {
                    @Override
                    public void call(ToBSignBO toBSign) {
                        // Qualified because the parameter has the same name as the field and hides
                        // it.
                        PrepayVM.this.toBSign.setValue(LiveResult.success(toBSign));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        toBSign.setValue(LiveResult.<ToBSignBO>failure(throwable));
                    }
                }));
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Posts -1 even when no timer existed, so observers always see the end state.
        countDown.postValue(LiveResult.success(-1L));
    }
}
