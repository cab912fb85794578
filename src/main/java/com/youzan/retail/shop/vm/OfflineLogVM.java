package com.youzan.retail.shop.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;

public class OfflineLogVM extends BaseVM {
    /**
     * Package-private so that the subscriber in the same package can post to it.
     */
    final MutableLiveData<LiveResult<String>> logResult = new MutableLiveData<>();
}
