package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.MemberDetailBO;

import rx.functions.Action1;

class MemberVM$7 implements Action1 {
    MemberVM this$0;

    /**
     * A null detail posts nothing, so observers get no signal when the lookup returns an empty
     * body.
     */
    public void onMemberDetailLoaded(MemberDetailBO memberDetailBO) {
        if (memberDetailBO != null) {
            this.this$0.memberDetailLiveData.a(LiveResult.success(memberDetailBO));
        }

    }

    @Override
    public void call(Object x0) {
        onMemberDetailLoaded((MemberDetailBO) x0);
    }
}
