/*
 * Publishes the Long results of SKU and stock requests through skuResult and stockResult.
 * SkuSubscriber and StockSubscriber each wrap the emitted value as a success, or the error as a
 * failure, and call setValue, so both need delivery on the main thread.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import rx.Subscriber;

public class OnlineGoodsSKUVM extends BaseVM {

    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    public MutableLiveData<LiveResult<Long>> skuResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Long>> stockResult = new MutableLiveData<>();

    static class SkuSubscriber extends Subscriber<Long> {
        /**
         * Must be assigned before subscription, because each callback reaches skuResult through
         * it.
         */
        OnlineGoodsSKUVM vm;

        public void publishResult(Long aLong) {
            vm.skuResult.setValue(LiveResult.success(aLong));
        }

        /**
         * Completion publishes nothing, so a stream that ends without emitting leaves the previous
         * value in place.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.skuResult.setValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Long aLong) {
            publishResult(aLong);
        }
    }

    static class StockSubscriber extends Subscriber<Long> {
        OnlineGoodsSKUVM vm;

        public void publishResult(Long aLong) {
            vm.stockResult.setValue(LiveResult.success(aLong));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.stockResult.setValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Long aLong) {
            publishResult(aLong);
        }
    }
}
