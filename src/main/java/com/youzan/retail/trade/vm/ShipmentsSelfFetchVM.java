/*
 * Handles a self-pickup order in two ways through ShipmentsTask: confirming it with a code, or
 * updating it by order number without a code. Each path posts its response or its error, wrapped
 * in LiveResult, into its own LiveData holder, so observers of one path are not notified by the
 * other.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.ShipmentsWithoutCodeBO;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.vo.BooleanResponseVO;

import rx.Subscriber;

public class ShipmentsSelfFetchVM extends BaseVM {

    private MutableLiveData<LiveResult<BooleanResponseVO>> verifyResult = new MutableLiveData<>();
    /**
     * Fed only by fetchWithoutCode, while verifyResult is fed only by verifySelfFetch.
     */
    private MutableLiveData<LiveResult<ShipmentsWithoutCodeBO>> selfFetchResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<BooleanResponseVO>> getVerifyResult() {
        return verifyResult;
    }

    /**
     * code and extraInfo go to the request unchanged. The response or the error ends up in
     * verifyResult.
     */
    public void verifySelfFetch(String code, String extraInfo) {
        subscriptions.add(new ShipmentsTask().applySelfFetchCode(code, extraInfo)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    // Completion posts nothing. Only onNext and onError change verifyResult, so a
                    // request that completes without emitting leaves the previous value in place.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        verifyResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(BooleanResponseVO s) {
                        verifyResult.postValue(LiveResult.success(s));
                    }
                }));
    }

    /**
     * Takes the order number where verifySelfFetch takes the code, and reports to selfFetchResult.
     */
    public void fetchWithoutCode(String orderNo, String extraInfo) {
        subscriptions.add(new ShipmentsTask().updateWithoutCode(orderNo, extraInfo)
                .subscribe(new Subscriber<ShipmentsWithoutCodeBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // postValue hands the value to the main thread, so this callback may run
                        // on any thread before observers are notified.
                        selfFetchResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(ShipmentsWithoutCodeBO shipmentsWithoutCodeBO) {
                        selfFetchResult.postValue(LiveResult.success(shipmentsWithoutCodeBO));
                    }
                }));
    }

    public MutableLiveData<LiveResult<ShipmentsWithoutCodeBO>> getSelfFetchResult() {
        return selfFetchResult;
    }
}
