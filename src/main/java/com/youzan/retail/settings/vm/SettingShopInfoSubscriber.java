/*
 * Raw RxJava Subscriber that casts each emission to ShopInfoBO and publishes it, or a failure, on
 * the shopInfo LiveData of the view model in vm.
 */
package com.youzan.retail.settings.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.ShopInfoBO;

import rx.Subscriber;

class SettingShopInfoSubscriber extends Subscriber {
    /**
     * Must be set before any event arrives; an emission of another type fails the cast.
     */
    SettingShopInfoVM vm;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
     LiveResult<ShopInfoBO> result = LiveResult.Companion.failure(e);
        vm.shopInfo.setValue(result);
    }

    @Override
    public void onNext(Object o) {
        onShopInfo((ShopInfoBO) o);
    }

    public void onShopInfo(ShopInfoBO bo) {
        vm.shopInfo.setValue(LiveResult.Companion.success(bo));
    }
}
