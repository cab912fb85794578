package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.MemberDetailBO;

import rx.functions.Action1;

class MemberVM$8 implements Action1 {
    MemberVM this$0;

    /**
     * Failures are always posted, so observers can end their loading state.
     */
    public void onMemberDetailError(Throwable throwable) {
        LiveResult<MemberDetailBO> result = LiveResult.failure(throwable);
        this.this$0.memberDetailLiveData.a(result);
    }

    @Override
    public void call(Object x0) {
        onMemberDetailError((Throwable) x0);
    }
}
