/*
 * Offers two ways of creating a customer through one MemberTask made in the constructor.
 * fastHandle reports a UserInfoBO on handleResult, and createMemberByMobile reports a MemberUidBO
 * on memberUidResult. Both add their subscriptions to the inherited subscriptions collection.
 * onCleared drops the task reference, and after that createMemberByMobile does nothing.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.http.VmObserver;
import com.youzan.retail.member.bo.MemberUidBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.service.MemberTask;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FastHandleVM extends BaseVM {
    private final MutableLiveData<LiveResult<UserInfoBO>> handleResult = new MutableLiveData<>();
    private final MutableLiveData<LiveResult<MemberUidBO>> memberUidResult = new MutableLiveData<>();
    private MemberTask memberTask;

    public FastHandleVM() {
        memberTask = new MemberTask();
    }

    public MutableLiveData<LiveResult<UserInfoBO>> getHandleResult() {
        return handleResult;
    }

    /**
     * cardAliases is sent as a JSON array string; a null list is serialized by Gson as the text null.
     */
    public void fastHandle(String mobile, int gender, String birthday, List<String> cardAliases, String name) {
        // A new Gson instance turns the alias list into one JSON array string, so a list of two
        // aliases is sent as a single string holding both.
        Subscription subscription = memberTask
                .createCustomer(mobile, gender, birthday, new Gson().toJson(cardAliases), name)
                .subscribe(new Action1<UserInfoBO>() {
                    @Override
                    public void call(UserInfoBO userInfoBO) {
                        handleResult.postValue(LiveResult.success(userInfoBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures go to the same LiveData as successes, wrapped by
                        // LiveResult.failure, so observers check the result kind rather than
                        // listening on a second stream.
                        LiveResult<UserInfoBO> error = LiveResult.failure(throwable);
                        handleResult.postValue(error);
                    }
                });

        subscriptions.add(subscription);
    }

    public void createMemberByMobile(String name, String mobile, int level, int gender, String birthday, String salesId) {
        // The null check skips the request once onCleared has run.
        if (memberTask != null) {
            Subscription subscription = memberTask.createMemberByMobile(name, mobile, level, gender, birthday, salesId)
                    .subscribe(VmObserver.of(memberUidResult));
            subscriptions.add(subscription);
        }

    }


    @Override
    protected void onCleared() {
        super.onCleared();
        memberTask = null;
    }

    public MutableLiveData<LiveResult<MemberUidBO>> getMemberUidResult() {
        return memberUidResult;
    }
}
