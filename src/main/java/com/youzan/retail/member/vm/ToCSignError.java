/*
 * Posts a failure state for a ToCSign request to the shared SearchMemberVM.toCSignResult, using
 * postValue so any thread may call it.
 */
package com.youzan.retail.member.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.ToCSignBO;

import rx.functions.Action1;

class ToCSignError implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        LiveResult<ToCSignBO> state = LiveResult.failure(throwable);
        SearchMemberVM.toCSignResult.postValue(state);
    }
}
