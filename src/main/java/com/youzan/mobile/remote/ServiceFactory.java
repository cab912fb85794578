package com.youzan.mobile.remote;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for a base URL on the shared client of {@link ZanRemote}, with Gson and the
 * RxJava call adapters.
 */
public class ServiceFactory {
    /**
     * Retrofit rejects a baseUrl whose path does not end in "/". The two adapters let services
     * return either RxJava 1 or RxJava 2 types.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(ZanRemote.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
