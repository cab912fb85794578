package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * Removal outcomes for a group are published to a single holder.
 */
public class OnlineGoodsGroupListVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> removeResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
