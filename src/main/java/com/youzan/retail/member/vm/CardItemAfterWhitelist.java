/*
 * Fetches a member's card item once a whitelist flag arrives; the flag itself is not read. A
 * failed fetch becomes a failure state on the view model's memberCard plus a null item. Both
 * fields must be set before call runs.
 */
package com.youzan.retail.member.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.MemberCardItemBO;

import rx.Observable;
import rx.functions.Func1;

class CardItemAfterWhitelist implements Func1<Boolean, Observable<MemberCardItemBO>> {
    String memberId;
    RequestDetailVM vm;

    @Override
    public Observable<MemberCardItemBO> call(Boolean whitelisted) {
        return vm.memberTask.fetchMemberCardItem(memberId)
                .onErrorReturn(new Func1<Throwable, MemberCardItemBO>() {
                    @Override
                    public MemberCardItemBO call(Throwable throwable) {
                        LiveResult<MemberCardItemBO> state = LiveResult.failure(throwable); // ← 接口回调状态上传到视图层
                        vm.memberCard.setValue(state);

                        // The null travels downstream as the emitted item, so the next step must
                        // check for it.
                        return null;
                    }
                });
    }
}
