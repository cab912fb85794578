/*
 * Retrofit interface for account endpoints, each returning an RxJava Observable of the raw
 * Retrofit Response.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.AccountInfoResponse;
import com.youzan.mobile.account.remote.response.SignUpResponse;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountService {

    @GET("kdtpartner.account.admin/1.0.0/get")
    Observable<Response<AccountInfoResponse>> getAccountInfo();

    /**
     * Form-encoded POST in which each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("kdtpartner.account.reg/1.0.0/post")
    Observable<Response<SignUpResponse>> signUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("kdtpartner.account.password/1.0.0/update")
    Observable<Response<SuccessOrNotResponse>> updatePassword(@FieldMap Map<String, String> params);


    /**
     * A parameterless GET; the caller reads only success or failure from SuccessOrNotResponse.
     */
    @GET("kdtpartner.oauth.token/1.0.0/limit")
    Observable<Response<SuccessOrNotResponse>> checkLimit();
}
