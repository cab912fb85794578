package com.youzan.retail.account.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.account.bo.PosVerifyBO;
import com.youzan.retail.account.bo.PosVerifySubmitResultBO;
import com.youzan.retail.common.base.LiveResult;

/**
 * Holds two results that the subscribers PosVerifyVM$1 and PosVerifyVM$2 write to.
 */
public class PosVerifyVM extends ViewModel {
    /**
     * Public and mutable so code outside this class can post to it.
     */
    public final MutableLiveData<LiveResult<PosVerifyBO>> verifyResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<PosVerifySubmitResultBO>> submitResult = new MutableLiveData<>();

}
