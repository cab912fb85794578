package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * SKU and stock requests both return a Long, each on its own holder.
 */
public class OnlineGoodsSKUVM extends BaseVM {

    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();

    public MutableLiveData<LiveResult<Long>> skuResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Long>> stockResult = new MutableLiveData<>();
}
