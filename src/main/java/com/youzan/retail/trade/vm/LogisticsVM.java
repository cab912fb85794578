/*
 * View model that starts logistics and verification requests and publishes each outcome as a
 * LiveResult in its own MutableLiveData. A value from the Observable becomes success and an error
 * becomes failure. Every subscription is added to the subscriptions collection inherited from
 * BaseVM. Results travel through postValue, so callbacks may run on any thread while observers
 * receive them on the main thread.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.PeriodLogisticsBO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.vo.VerifyCardRecordVO;
import com.youzan.retail.trade.vo.VerifyVirtualVO;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class LogisticsVM extends BaseVM {
    /**
     * Reachable only through getNormalLogisticsResult, as periodLogisticsResult is through its own
     * getter; the two verification results are public fields instead.
     */
    private MutableLiveData<LiveResult<NormalLogisticBO>> normalLogisticsResult = new MutableLiveData<>();
    /**
     * 阶段性订单物流
     */
    private MutableLiveData<LiveResult<PeriodLogisticsBO>> periodLogisticsResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<List<VerifyCardRecordVO>>> verifyCardRecordsResult =
            new MutableLiveData<>();

    public final MutableLiveData<LiveResult<VerifyVirtualVO>> verifyVirtualResult =
            new MutableLiveData<>();

    /**
     * Used by the two logistics fetches; the verification fetches build a new TradeTask on each
     * call.
     */
    private TradeTask tradeTask = new TradeTask();

    public MutableLiveData<LiveResult<PeriodLogisticsBO>> getPeriodLogisticsResult() {
        return periodLogisticsResult;
    }

    /**
     * This two-Action1 subscribe has no completion handler, so an Observable that completes
     * without a value posts nothing and observers keep their previous value.
     */
    public void fetchNormalLogistics(String tid) {
        subscriptions.add(tradeTask.getNormalLogistic(tid)
                .subscribe(new Action1<NormalLogisticBO>() {
                    @Override
                    public void call(NormalLogisticBO normalLogisticBO) {
                        normalLogisticsResult.postValue(LiveResult.success(normalLogisticBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        normalLogisticsResult.postValue(LiveResult.<NormalLogisticBO>failure(throwable));
                    }
                }));
    }

    /**
     * issue is passed unchanged to getPeriodLogistics, including when it is null; the outcome goes
     * into periodLogisticsResult.
     */
    public void fetchPeriodLogistics(String tid, Integer issue) {
        subscriptions.add(tradeTask.getPeriodLogistics(tid, issue)
                .subscribe(new Action1<PeriodLogisticsBO>() {
                    @Override
                    public void call(PeriodLogisticsBO bo) {
                        periodLogisticsResult.postValue(LiveResult.success(bo));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        periodLogisticsResult.postValue(LiveResult.<PeriodLogisticsBO>failure(throwable));
                    }
                })
        );
    }

    /**
     * onCompleted does nothing, and any list from onNext, even an empty one, is posted as success.
     * If several values arrive quickly, postValue may deliver only the last of them to observers.
     */
    public void fetchVerifyCardRecords(String itemOrderNo) {
        subscriptions.add(new TradeTask().getVerifyCardRecords(itemOrderNo)
                .subscribe(new Subscriber<List<VerifyCardRecordVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        verifyCardRecordsResult.postValue(LiveResult.<List<VerifyCardRecordVO>>failure(e));
                    }

                    @Override
                    public void onNext(List<VerifyCardRecordVO> verifyCardRecordVOs) {
                        verifyCardRecordsResult.postValue(LiveResult.success(verifyCardRecordVOs));
                    }
                })
        );
    }

    public MutableLiveData<LiveResult<NormalLogisticBO>> getNormalLogisticsResult() {
        return normalLogisticsResult;
    }

    /**
     * Follows the same pattern as fetchVerifyCardRecords, keyed by orderNo; completion only writes
     * a debug log entry.
     */
    public void fetchVerifyVirtual(String orderNo) {
        subscriptions.add(new TradeTask().getVirtualVerify(orderNo)
                .subscribe(new Subscriber<VerifyVirtualVO>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sss","complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifyVirtualResult.postValue(LiveResult.<VerifyVirtualVO>failure(e));
                    }

                    @Override
                    public void onNext(VerifyVirtualVO vo) {
                        verifyVirtualResult.postValue(LiveResult.success(vo));
                    }
                })
        );
    }
}
