package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * Load, update and delete each publish to their own holder.
 */
public class OnlineGoodsListVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> loadResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> updateResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
