/*
 * Sends one member record to MemberTask to create a customer and publishes the outcome on a single
 * LiveData. Success carries the returned UserInfoBO and failure carries the Throwable. The
 * subscription is added to the inherited subscriptions collection.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.MemberBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.service.MemberTask;

import rx.functions.Action1;

public class CreateMemberVM extends BaseVM {
    private final MutableLiveData<LiveResult<UserInfoBO>> createResult = new MutableLiveData<>();

    public MutableLiveData<LiveResult<UserInfoBO>> getCreateResult() {
        return createResult;
    }

    public void createMember(MemberBO bean) {
        subscriptions.add(new MemberTask()
                .createCustomerFromMember(bean)
                .subscribe(new Action1<UserInfoBO>() {
                    @Override
                    public void call(UserInfoBO userInfoBO) {
                        // postValue may be called from any thread, so the scheduler the callback
                        // runs on does not matter here.
                        getCreateResult().postValue(LiveResult.success(userInfoBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures share the LiveData with successes, so observers tell them apart
                        // by the LiveResult kind.
                        LiveResult<UserInfoBO> error = LiveResult.failure(throwable);
                        getCreateResult().postValue(error);
                    }
                }));
    }
}
