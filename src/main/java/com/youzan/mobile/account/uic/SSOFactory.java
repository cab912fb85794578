/*
 * Hands out Retrofit service proxies for the sign-on endpoints, all created from one shared
 * Retrofit that is built lazily on the first call.
 */
package com.youzan.mobile.account.uic;

import com.youzan.mobile.remote.ServiceFactory;

import retrofit2.Retrofit;

public class SSOFactory {
    /**
     * When the standin.gateway system property is set, its value plus "sso/" becomes the base URL;
     * otherwise the fixed default host is used.
     */
    private static final String BASE_URL = System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "sso/" : "https://uic.shop-api.example/sso/";
    private static Retrofit retrofit;

    public static <T> T createService(Class<T> clazz) {
        if (retrofit == null) {
            retrofit = ServiceFactory.createRetrofit(BASE_URL);
        }
        return retrofit.create(clazz);
    }
}
