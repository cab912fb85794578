/*
 * Builds the account service through NetFactory, calls its query and strips the Carmen envelope
 * with NetCarmenObjectTransformer, leaving a bare ShopAccountDTO stream.
 */
package com.youzan.retail.shop.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.shop.model.ShopAccountDTO;

import rx.Observable;

public class ShopAccountTask {

    /**
     * Nothing is sent until the caller subscribes.
     */
    public Observable<ShopAccountDTO> queryAccount() {
        return NetFactory.createService(ShopAccountService.class)
                .queryAccount()
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<ShopAccountDTO>, ShopAccountDTO>());
    }
}
