/*
 * Cancels the current order on the server and reports the outcome through cancelResult.
 * cancelWhole reads the order number from SaleProcessor and calls SaleTask.cancelOrder. A normal
 * reply, or either of two specific NetException codes, counts as success. Success trims the online
 * parameters from the order info and then posts a CancelWholeResult. That result carries the
 * caller's isWhole and pendingOrder unchanged so the observer can continue. Any other error is
 * posted as a failure.
 */
package com.youzan.retail.sale.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.http.dto.BooleanDTO;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.PendingOrder;
import com.youzan.retail.sale.logic.SaleProcessor;

import rx.Subscriber;

public class CancelWholeVM extends BaseVM {
    private static final String TAG = CancelWholeVM.class.getSimpleName();
    private MutableLiveData<LiveResult<CancelWholeResult>> cancelResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<CancelWholeResult>> getCancelResult() {
        return cancelResult;
    }

    public void cancelWhole(boolean isWhole, PendingOrder pendingOrder) {
        SaleProcessor processor = SaleProcessor.getInstance();
        SaleOrderInfoBO orderInfo = processor.getOrderInfo();
        // Without order info, no request is made and nothing is posted, so observers receive no
        // result.
        if (orderInfo != null) {
            // An empty string is sent as the first argument, with the current order number as the
            // second.
            subscriptions.add(new SaleTask().cancelOrder("", orderInfo.orderNo)
                    .subscribe(new Subscriber<BooleanDTO>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof NetException) {
                                NetException ne = (NetException) e;
                                // 这两个错误码也按取消成功处理
                                if (ne.code == 233001000 || ne.code == 233001001) {
                                    Log.d(TAG, "cancel error. but is success. code = " + ne.code);
                                    // This is the same cleanup as onNext, so the accepted error
                                    // codes leave the order info in the same state as a real
                                    // success.
                                    SaleProcessor.getInstance().getOrderInfo().trimOnlineParams();
                                    cancelResult.postValue(LiveResult.success(
                                            CancelWholeResult.of(isWhole, pendingOrder)));
                                    // Returning here keeps the failure post below from running for
                                    // the accepted codes.
                                    return;
                                }

                            }
                            // Every other error, including non-network ones, is posted as a
                            // failure.
                            cancelResult.postValue(LiveResult.failure(e));
                        }

                        @Override
                        public void onNext(BooleanDTO booleanDTO) {
                            // The order info is looked up again here rather than using the object
                            // captured at the start of the call.
                            SaleProcessor.getInstance().getOrderInfo().trimOnlineParams();
                            cancelResult.postValue(LiveResult.success(
                                    CancelWholeResult.of(isWhole, pendingOrder)));
                        }
                    }));
        }
    }


    /**
     * Instances made through of always have success set to true. Failures travel as
     * LiveResult.failure, not through this class.
     */
    public static class CancelWholeResult {
        public boolean success;
        public boolean isWhole;
        public PendingOrder pendingOrder;

        public static CancelWholeResult of(boolean isWhole, PendingOrder pendingOrder) {
            CancelWholeResult result = new CancelWholeResult();
            result.success = true;
            result.isWhole = isWhole;
            result.pendingOrder = pendingOrder;
            return result;
        }
    }
}
