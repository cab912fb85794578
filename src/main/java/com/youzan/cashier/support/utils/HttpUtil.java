/*
 * Builds Retrofit service proxies for HTTP printers from a base URL. Every service shares one
 * OkHttpClient, so all of them use its connection pool, its 10 s connect timeout and its 15 s read
 * timeout.
 */
package com.youzan.cashier.support.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for printers reached over HTTP (Gson bodies, RxJava 1 calls).
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * A new Retrofit is built on each call. Retrofit rejects a base URL that is malformed or whose
     * path does not end in '/', throwing IllegalArgumentException.
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
