/*
 * Publishes a non-null prepaid balance on the given RequestDetailVM and then continues with
 * SearchMemberVM's whitelist check; a null balance skips the publish. The vm field must be set
 * before call runs.
 */
package com.youzan.retail.member.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.member.bo.PrepayBalanceBO;

import rx.Observable;
import rx.functions.Func1;

class WhitelistAfterPrepay implements Func1<PrepayBalanceBO, Observable<Boolean>> {

    RequestDetailVM vm;

    @Override
    public Observable<Boolean> call(PrepayBalanceBO bo) {
        if (bo != null) {
            vm.prepayBalance.setValue(LiveResult.success(bo)); // ← 接口回调状态上传到视图层
        }

        return SearchMemberVM.checkWhitelist();
    }
}
