/*
 * Publishes the outcomes of saving and deleting an online goods group through two separate
 * LiveData fields. SaveSubscriber and DeleteSubscriber each hold the view model, wrap an emitted
 * Boolean as a success or an error as a failure, and post it to their own field. postValue lets
 * them deliver from any thread, and keeping two fields means an observer of one never sees the
 * other's outcome.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import rx.Subscriber;

public class OnlineGoodsGroupEditVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> saveResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    static class SaveSubscriber extends Subscriber<Boolean> {
        /**
         * Must be set before subscription, because each callback reads a field through it.
         */
        OnlineGoodsGroupEditVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.saveResult.postValue(LiveResult.success(aBoolean));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.saveResult.postValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }

    static class DeleteSubscriber extends Subscriber<Boolean> {
        OnlineGoodsGroupEditVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.deleteResult.postValue(LiveResult.success(aBoolean));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.deleteResult.postValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }
}
