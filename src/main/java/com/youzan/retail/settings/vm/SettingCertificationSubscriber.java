/*
 * Raw RxJava Subscriber that turns a ShopInfoBO emission into a SettingCertificationVO and
 * publishes success or failure on the certification LiveData of the view model held in vm.
 */
package com.youzan.retail.settings.vm;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.settings.bo.ShopInfoBO;
import com.youzan.retail.settings.vo.SettingCertificationVO;

import rx.Subscriber;

class SettingCertificationSubscriber extends Subscriber {
    /**
     * Must be assigned before any event arrives. setValue also requires that events come on the
     * main thread, and an emission of another type fails the cast in onNext.
     */
    SettingCertificationVM vm;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LiveResult<SettingCertificationVO> result = LiveResult.Companion.failure(e);
        vm.certification.setValue(result);
    }

    @Override
    public void onNext(Object o) {
        onCertification((ShopInfoBO) o);
    }

    public void onCertification(ShopInfoBO bo) {
        SettingCertificationVO vo = new SettingCertificationVO(bo);
        LiveResult<SettingCertificationVO> result = LiveResult.Companion.success(vo);
        vm.certification.setValue(result);
    }
}
