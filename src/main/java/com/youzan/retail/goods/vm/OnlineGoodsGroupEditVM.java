package com.youzan.retail.goods.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.goods.http.task.OnlineGoodsTask;

/**
 * Save and delete outcomes are published to separate holders, so observers can tell the two
 * operations apart.
 */
public class OnlineGoodsGroupEditVM extends BaseVM {

    public MutableLiveData<LiveResult<Boolean>> saveResult = new MutableLiveData<>();
    public MutableLiveData<LiveResult<Boolean>> deleteResult = new MutableLiveData<>();
    private OnlineGoodsTask onlineGoodsTask = new OnlineGoodsTask();
}
