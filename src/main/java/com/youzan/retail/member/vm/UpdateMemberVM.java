/*
 * Sends an edited member to the server through MemberTask. It publishes the returned user info, or
 * the error, on the userInfo LiveData that the view observes through getUserInfo.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.MemberBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.service.MemberTask;

import rx.Subscription;
import rx.functions.Action1;

public class UpdateMemberVM extends BaseVM {

    private final MutableLiveData<LiveResult<UserInfoBO>> userInfo;

    public UpdateMemberVM() {
        this.userInfo = new MutableLiveData<>();
    }

    public MutableLiveData<LiveResult<UserInfoBO>> getUserInfo() {
        return userInfo;
    }

    public void updateMember(MemberBO memberBO) {
        // A new MemberTask is built for each update; both callbacks use setValue, which LiveData
        // only accepts on the main thread.
        Subscription subscription = new MemberTask().updateMember(memberBO)
                .subscribe(new Action1<UserInfoBO>() {
                    @Override
                    public void call(UserInfoBO userInfoBO) {
                        getUserInfo().setValue(LiveResult.success(userInfoBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<UserInfoBO> result = LiveResult.failure(throwable);
                        getUserInfo().setValue(result);
                    }
                });
        // Tracked with the inherited subscriptions, as the other view models' requests are.
        subscriptions.add(subscription);
    }
}
