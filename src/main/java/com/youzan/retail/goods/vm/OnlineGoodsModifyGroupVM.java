package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * A single holder carries the outcome of moving goods between groups.
 */
public class OnlineGoodsModifyGroupVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> modifyResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
