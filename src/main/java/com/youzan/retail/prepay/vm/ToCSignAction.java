/*
 * Publishes a ToCSignBO to the view model's toCSign as a success; setValue needs the main thread.
 */
package com.youzan.retail.prepay.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.ToCSignBO;

import rx.functions.Action1;

class ToCSignAction implements Action1<ToCSignBO> {

    PrepayVM vm;

    @Override
    public void call(ToCSignBO toCSignBO) {
        vm.toCSign.setValue(LiveResult.success(toCSignBO));
    }
}
