/*
 * Fetches one customer's base information by id through a MemberTask created for each call, then
 * publishes success or failure on profileResult. The subscription goes into the inherited
 * subscriptions collection.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.CustomerBaseInfoBO;
import com.youzan.retail.member.service.MemberTask;

import rx.functions.Action1;

public class RequestCusProfileVM extends BaseVM {
    private final MutableLiveData<LiveResult<CustomerBaseInfoBO>> profileResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<CustomerBaseInfoBO>> getProfileResult() {
        return profileResult;
    }


    /**
     * cusId must not be null, because longValue runs on it before any request is made and would
     * throw a NullPointerException.
     */
    public void loadProfile(Long cusId) {
        subscriptions.add(new MemberTask()
                .fetchCustomerBaseInfo(cusId.longValue())
                .subscribe(new Action1<CustomerBaseInfoBO>() {
                    @Override
                    public void call(CustomerBaseInfoBO baseInfoBO) {
                        // Each call posts one more value, so after repeated loadProfile calls
                        // observers end with whichever response arrived last.
                        getProfileResult().postValue(LiveResult.success(baseInfoBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<CustomerBaseInfoBO> error = LiveResult.failure(throwable);
                        getProfileResult().postValue(error);
                    }
                }));
    }
}
