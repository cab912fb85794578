/*
 * Exposes the handover-setting calls as observables of their payloads. Each method creates a
 * SettingHandOverService through NetFactory and composes NetCarmenObjectTransformer, which by its
 * types unwraps the response to HandoverBO or Boolean.
 */
package com.youzan.retail.staff.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.staff.bo.HandoverBO;

import rx.Observable;

public class SettingHandOverTask {

    /**
     * 获取交班配置
     */
    public Observable<HandoverBO> fetchHandoverConfig() {
        return NetFactory.createService(SettingHandOverService.class)
                .getHandoverConfig()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * 更改交班配置
     */
    public Observable<Boolean> updateHandoverStatus(int status) {
        return NetFactory.createService(SettingHandOverService.class)
                .updateHandoverStatus(status)
                .compose(new NetCarmenObjectTransformer<>());
    }

}
