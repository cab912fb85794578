/*
 * Publishes an error to toCSign as a failure through setValue, so the caller must be on the main
 * thread.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.ToCSignBO;

import rx.functions.Action1;

class ToCSignErrorAction implements Action1<Throwable> {

    PrepayVM vm;

    @Override
    public void call(Throwable throwable) {
        vm.toCSign.setValue(LiveResult.<ToCSignBO>failure(throwable));
    }
}
