/*
 * Declares the Retrofit endpoints used by CommonTask. A form-encoded POST sends biz_key and
 * retail_source and returns a list of strings. A GET passes long_url as a query parameter and
 * returns a ShortUrlBO.
 */
package com.youzan.retail.home.retrofit.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.home.bo.ShortUrlBO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonService {

    @POST("youzan.retail.shop.global.whitelist/1.0.0/query")
    @FormUrlEncoded
    Observable<NetCarmenObjectResponse<List<String>>> queryWhitelist(@Field("biz_key") String bizKey, @Field("retail_source") String retailSource);

    @GET("youzan.retail.shop.utility.shorturl/1.0.0/query")
    Observable<NetCarmenObjectResponse<ShortUrlBO>> queryShortUrl(@Query("long_url") String longUrl);
}
