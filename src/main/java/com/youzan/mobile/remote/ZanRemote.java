/*
 * Every accessor is synchronized on the class, so the single client field is read and replaced
 * consistently. Before any client exists, createBuilder starts a fresh builder with
 * SignInterceptor as a network interceptor. After setBuilder or getClient has run, it copies the
 * current client's settings instead.
 */
package com.youzan.mobile.remote;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.youzan.mobile.remote.interceptor.SignInterceptor;
import com.youzan.mobile.security.ZanSecurity;

import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttp client used for remote calls.
 */
@SuppressWarnings("unused")
public class ZanRemote {
    private static OkHttpClient client;

    public static synchronized OkHttpClient.Builder createBuilder() {
        return client == null ?
                new OkHttpClient.Builder()
                        .addNetworkInterceptor(new SignInterceptor())
                : client.newBuilder();
    }

    /**
     * Passes the context and drawable resource id straight to ZanSecurity.loadSecurity.
     */
    public static void initSecurity(Context ctx, @DrawableRes int zg) {
        ZanSecurity.loadSecurity(ctx, zg);
    }

    public static synchronized void setBuilder(OkHttpClient.Builder builder) {
        client = builder.build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = createBuilder().build();
        }
        return client;
    }
}
