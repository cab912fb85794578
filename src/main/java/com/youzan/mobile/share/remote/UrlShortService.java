/*
 * Retrofit interface: shortenUrl posts long_url as a form field to the toShort endpoint and emits
 * the raw Retrofit Response.
 */
package com.youzan.mobile.share.remote;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UrlShortService {

  @FormUrlEncoded
  @POST("kdt.utility.url/1.0.0/toShort")
  Observable<Response<UrlResponse>> shortenUrl(@Field("long_url") String url);
}
