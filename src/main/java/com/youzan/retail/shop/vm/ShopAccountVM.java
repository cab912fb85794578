package com.youzan.retail.shop.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.common.base.LiveResult;

public class ShopAccountVM extends ViewModel {

    public final MutableLiveData<LiveResult<ShopMyAccountVO>> accountResult = new MutableLiveData<>();

}
