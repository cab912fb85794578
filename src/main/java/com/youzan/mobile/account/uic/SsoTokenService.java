/*
 * Retrofit interface declaring three form-encoded POST calls under yzApp/. Each call sends the
 * caller's map as form fields and emits the raw Response around an SSOResponse envelope.
 */
package com.youzan.mobile.account.uic;

import com.youzan.mobile.account.model.SessionModel;
import com.youzan.mobile.account.model.SignInModel;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SsoTokenService {
    /**
     * Wrapping the envelope in Response keeps the HTTP status and headers available next to the
     * parsed body.
     */
    @POST("yzApp/refreshSession") @FormUrlEncoded Observable<Response<SSOResponse<SessionModel>>> refreshSession(
            @FieldMap Map<String, String> refreshSessionData);

    @POST("yzApp/login") @FormUrlEncoded Observable<Response<SSOResponse<SignInModel>>> login(
            @FieldMap Map<String, String> loginData);

    @POST("yzApp/refreshLogin") @FormUrlEncoded Observable<Response<SSOResponse<SignInModel>>> refreshLogin(
            @FieldMap Map<String, String> refreshLoginData);
}
