/*
 * Retrofit interface for two point-of-sale checks, both replying in the Carmen envelope that
 * PosVerifyTask unwraps.
 */
package com.youzan.retail.account.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.account.bo.PosShopCertBO;
import com.youzan.retail.account.bo.PosVerifyBO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PosVerifyService {

    /**
     * Form POST sending kdtId as a field to fetch the shop certificate.
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.shop.cert/1.0.0/query")
    Observable<NetCarmenObjectResponse<PosShopCertBO>> queryShopCert(@Field("kdtId") long kdtId);

    /**
     * GET with sn and deviceType in the URL query; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("youzan.retail.shop.single.shoppaycert/1.0.1/querystatus")
    Observable<NetCarmenObjectResponse<PosVerifyBO>> queryPosVerifyStatus(@Query("sn") String sn,
                                                                          @Query("deviceType") String deviceType);

}
