/*
 * Retrofit declaration of one GET that queries the account, returned as an Observable of the
 * Carmen-wrapped ShopAccountDTO.
 */
package com.youzan.retail.shop.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.shop.model.ShopAccountDTO;

import retrofit2.http.GET;

import rx.Observable;

public interface ShopAccountService {
    @GET("youzan.retail.shop.single.account/1.0.0/query")
    Observable<NetCarmenObjectResponse<ShopAccountDTO>> queryAccount();
}
