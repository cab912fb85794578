/*
 * Publishes the outcome of removing an online goods group. RemoveSubscriber carries the view
 * model, the group and the list that group belongs to. On success it removes the group from the
 * list and then posts the Boolean; on error it posts a failure and leaves the list unchanged.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;
import java.util.List;
import rx.Subscriber;

public class OnlineGoodsGroupListVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> removeResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    static class RemoveSubscriber extends Subscriber<Boolean> {
        OnlineGoodsGroupListVM vm;
        OnlineGoodsGroupVO group;
        List groups;

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vm.removeResult.postValue(LiveResult.failure(e));
        }

        public void publishResult(Boolean aBoolean) {
            // The removal comes before the post, so an observer that reads the list sees the group
            // gone. remove uses equals and does nothing if the group is absent.
            groups.remove(group);
            vm.removeResult.postValue(LiveResult.success(aBoolean));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }
}
