/*
 * Holds three LiveData results, for loading, updating and deleting online goods, and each is fed
 * by its own subscriber. Each subscriber pairs an emitted Boolean with a null throwable, or pairs
 * an error with false, and publishes it with setValue. The stream must therefore deliver on the
 * main thread, or LiveData throws.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import rx.Subscriber;

public class OnlineGoodsListVM extends BaseVM {

    /**
     * Each field is written only by its matching subscriber, so observers can tell the three
     * operations apart.
     */
    public MutableLiveData<LiveResult<Boolean>> loadResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> updateResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    static class LoadSubscriber extends Subscriber<Boolean> {
        /**
         * Has to be assigned before subscription, because every callback reads the result fields
         * through it.
         */
        OnlineGoodsListVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.loadResult.setValue(new LiveResult<Boolean>(null, aBoolean));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failure carries both the throwable and false, so the Boolean is false whenever an
            // error is present.
            vm.loadResult.setValue(new LiveResult<Boolean>(e, false));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }

    static class DeleteSubscriber extends Subscriber<Boolean> {
        OnlineGoodsListVM vm;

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

    static class UpdateSubscriber extends Subscriber<Boolean> {
        OnlineGoodsListVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.updateResult.setValue(new LiveResult<Boolean>(null, aBoolean));
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vm.updateResult.setValue(new LiveResult<Boolean>(e, false));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }
}
