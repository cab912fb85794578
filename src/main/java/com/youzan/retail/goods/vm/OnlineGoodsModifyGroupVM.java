/*
 * Filters online goods groups and publishes the result of a modify operation. GroupFilter is an Rx
 * Func1 that keeps only the groups whose isDefault is 0 or 4. ModifySubscriber sets a success or a
 * failure on modifyResult with setValue, so its stream must deliver on the main thread.
 */
package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import rx.functions.Func1;
import rx.Subscriber;

public class OnlineGoodsModifyGroupVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> modifyResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    static class GroupFilter
            implements Func1<List<OnlineGoodsGroupVO> , List<OnlineGoodsGroupVO> > {

        /**
         * Removes entries in place through the iterator, which avoids a
         * ConcurrentModificationException, so the caller's own list is changed and returned. A
         * null input yields a new empty list. For isDefault values 0, 1, 4 and 2, only the first
         * and third entries remain.
         */
        public List<OnlineGoodsGroupVO> filterGroups(List<OnlineGoodsGroupVO> vo) {
            if (vo == null) {
                vo = new ArrayList<>();
            } else {
                Iterator<OnlineGoodsGroupVO> iterator = vo.iterator();
                while (iterator.hasNext()) {
                    OnlineGoodsGroupVO next = iterator.next();
                    if (next.isDefault != 0 && next.isDefault != 4) {
                        iterator.remove();
                    }
                }
            }

            return vo;
        }

        @Override
        public List<OnlineGoodsGroupVO> call(List<OnlineGoodsGroupVO> onlineGoodsGroupVOS) {
            return filterGroups(onlineGoodsGroupVOS);
        }
    }

    static class ModifySubscriber extends Subscriber<Boolean> {
        /**
         * Must be assigned before subscription, because each callback reads modifyResult through
         * it.
         */
        OnlineGoodsModifyGroupVM vm;

        public void publishResult(Boolean aBoolean) {
            vm.modifyResult.setValue(LiveResult.success(aBoolean));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            vm.modifyResult.setValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Boolean aBoolean) {
            publishResult(aBoolean);
        }
    }
}
