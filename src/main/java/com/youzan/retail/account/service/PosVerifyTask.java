/*
 * Exposes the two POS verification calls as observables of their data. Each call creates a
 * PosVerifyService through NetFactory and composes the Carmen object transformer to strip the
 * response envelope.
 */
package com.youzan.retail.account.service;

import com.youzan.retail.account.bo.PosShopCertBO;
import com.youzan.retail.account.bo.PosVerifyBO;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import rx.Observable;

public class PosVerifyTask {

    public Observable<PosShopCertBO> queryShopCert(long kdtId) {
        return NetFactory.createService(PosVerifyService.class)
                .queryShopCert(kdtId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<PosVerifyBO> queryPosVerifyStatus(String sn, String deviceType) {
        return NetFactory.createService(PosVerifyService.class)
                .queryPosVerifyStatus(sn, deviceType)
                .compose(new NetCarmenObjectTransformer<>());
    }

}
