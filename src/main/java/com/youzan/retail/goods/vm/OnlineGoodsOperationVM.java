package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * On-sale, off-sale and delete outcomes are kept apart in separate holders.
 */
public class OnlineGoodsOperationVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> onSaleResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> offSaleResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
