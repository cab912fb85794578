/*
 * Error callback that posts the throwable as a failure to vm's skuListResult; vm must be set
 * before call runs.
 */
package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.database.po.SKU;

import java.util.List;

import rx.functions.Action1;

class GoodsVMErrorAction2 implements Action1<Throwable> {
    GoodsVM vm;

    @Override
    public void call(Throwable throwable) {
        vm.skuListResult.postValue(LiveResult.<List<SKU>>failure(throwable));
    }
}
