/*
 * Success callback that posts the SKU list to vm's skuListResult; vm must be assigned before call
 * runs.
 */
package com.youzan.retail.goods.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.database.po.SKU;

import java.util.List;

import rx.functions.Action1;

class GoodsVMSuccessAction implements Action1<List<SKU>> {
    GoodsVM vm;

    @Override
    public void call(List<SKU> skus) {
        vm.skuListResult.postValue(LiveResult.success(skus));
    }
}
