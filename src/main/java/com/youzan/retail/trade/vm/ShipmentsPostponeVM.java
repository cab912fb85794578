/*
 * Loads the delay options for an order and submits a shipment postponement through ShipmentsTask.
 * Each outcome is wrapped in LiveResult and posted into its own LiveData holder. Both requests
 * take a delayType, and the holders are independent, so a failure in one call leaves the other
 * holder untouched.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.DelayListBO;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.vo.BooleanResponseVO;

import java.util.List;

import rx.Subscriber;

public class ShipmentsPostponeVM extends BaseVM {

    private MutableLiveData<LiveResult<BooleanResponseVO>> postponeResult = new MutableLiveData<>();
    private MutableLiveData<LiveResult<List<DelayListBO.DelayEntity>>> delayList = new MutableLiveData<>();

    public MutableLiveData<LiveResult<BooleanResponseVO>> getPostponeResult() {
        return postponeResult;
    }

    /**
     * Posts the delay entries emitted for the order and delay type, or a failure, into delayList.
     * The explicit type argument on failure lets the generic list type be inferred.
     */
    public void loadDelayList(String orderNo, int delayType) {
        subscriptions.add(new ShipmentsTask().getDelayList(orderNo, delayType)
                .subscribe(new Subscriber<List<DelayListBO.DelayEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        delayList.postValue(LiveResult.<List<DelayListBO.DelayEntity>>failure(e));
                    }

                    @Override
                    public void onNext(List<DelayListBO.DelayEntity> delayEntities) {
                        delayList.postValue(LiveResult.success(delayEntities));
                    }
                }));
    }

    /**
     * Sends the order, delay type and timeChosen unchanged, then posts the BooleanResponseVO or
     * the error into postponeResult. The response object is passed on without its value being
     * checked here, so observers must inspect it themselves.
     */
    public void postponeShipment(String orderNo, int delayType, int timeChosen) {
        subscriptions.add(new ShipmentsTask().delayShipments(orderNo, delayType, timeChosen)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        postponeResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(BooleanResponseVO s) {
                        postponeResult.postValue(LiveResult.success(s));
                    }
                }));
    }

    public MutableLiveData<LiveResult<List<DelayListBO.DelayEntity>>> getDelayList() {
        return delayList;
    }
}
