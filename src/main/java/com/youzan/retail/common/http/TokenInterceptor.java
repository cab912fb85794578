/*
 * Runs on each outgoing OkHttp request and appends access_token to its query, reading the token
 * from the shared account store at call time.
 */
package com.youzan.retail.common.http;

import android.text.TextUtils;

import com.youzan.mobile.account.ZanAccount;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in account's access token to each request's query (as access_token) when the
 * request has none.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = ZanAccount.getInstance().getAccountStore().getAccessToken();
        // Requests pass unchanged when no token is stored or the caller already set access_token,
        // so an explicit token is never replaced or duplicated.
        if (TextUtils.isEmpty(token) || request.url().queryParameter("access_token") != null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().addQueryParameter("access_token", token).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
