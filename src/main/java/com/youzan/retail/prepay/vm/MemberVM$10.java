package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.PrepayBalanceBO;

import rx.functions.Func1;

class MemberVM$10 implements Func1 {
    MemberVM this$0;

    /**
     * This posts the failure and returns null, so the rest of the chain sees null instead of an
     * error.
     */
    public PrepayBalanceBO onPrepayBalanceError(Throwable throwable) {
        this$0.prepayBalanceLiveData.a(LiveResult.<PrepayBalanceBO>failure(throwable));
        return null;
    }

    @Override
    public Object call(Object x0) {
        return onPrepayBalanceError((Throwable) x0);
    }
}
