/*
 * Fetches the offline log upload token and unwraps the response envelope to the bare token string.
 */
package com.youzan.retail.settings.service;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import rx.Observable;

public class OfflineLogTask {

    public Observable<String> getUploadToken() {
        return NetFactory.createService(OfflineLogService.class)
                .queryUploadToken()
                .compose(new NetCarmenObjectTransformer<>());
    }
}
