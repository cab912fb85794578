/*
 * Publishes the on-sale, off-sale and delete outcomes for online goods through three LiveData
 * fields, with one subscriber per operation. Each subscriber pairs an emitted Boolean with a null
 * throwable, or pairs an error with false, and uses setValue, so events must arrive on the main
 * thread. No subscriber does anything on completion, so a stream that ends without emitting leaves
 * its field unchanged.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import rx.Subscriber;

public class OnlineGoodsOperationVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> onSaleResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> offSaleResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    static class OnSaleSubscriber extends Subscriber<Boolean> {
        /**
         * Each subscriber needs vm assigned before it subscribes, because every callback
         * dereferences it.
         */
        OnlineGoodsOperationVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.onSaleResult.setValue(new LiveResult<Boolean>(null, aBoolean));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failure carries both the throwable and false, so an observer sees false whenever
            // an error is present.
            vm.onSaleResult.setValue(new LiveResult<Boolean>(e, false));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }

    static class OffSaleSubscriber extends Subscriber<Boolean> {
        OnlineGoodsOperationVM vm;

        public void publishResult(Boolean aBoolean) {
            // Writes only offSaleResult, so off-sale outcomes never reach observers of the on-sale
            // or delete fields.
            vm.offSaleResult.setValue(new LiveResult<Boolean>(null, aBoolean));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vm.offSaleResult.setValue(new LiveResult<Boolean>(e, false));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }

    static class DeleteSubscriber extends Subscriber<Boolean> {
        OnlineGoodsOperationVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.deleteResult.setValue(new LiveResult<Boolean>(null, aBoolean));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vm.deleteResult.setValue(new LiveResult<Boolean>(e, false));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }
}
