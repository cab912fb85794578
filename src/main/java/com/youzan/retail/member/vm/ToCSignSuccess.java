/*
 * Posts a successful ToCSignBO to the shared SearchMemberVM.toCSignResult with postValue, so it
 * can be called off the main thread.
 */
package com.youzan.retail.member.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.ToCSignBO;

import rx.functions.Action1;

class ToCSignSuccess implements Action1<ToCSignBO> {
    @Override
    public void call(ToCSignBO bo) {
        SearchMemberVM.toCSignResult.postValue(LiveResult.success(bo));
    }
}
