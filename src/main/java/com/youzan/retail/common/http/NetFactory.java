/*
 * Creates Retrofit service proxies through NetServiceFactory's shared instance, taking the base
 * URL from the caller, a JVM system property or a fixed gateway default.
 */
package com.youzan.retail.common.http;

import android.support.annotation.Nullable;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.retail.common.qiniu.HttpUtil;

import okhttp3.OkHttpClient;

public class NetFactory {

    public static <T> T createService(Class<T> serviceClass) {
        return createServiceWithUrl(serviceClass, null);
    }

    public static <T> T createServiceWithUrl(Class<T> serviceClass, @Nullable String url) {
        // A null url falls back to the system property's value with gw/oauthentry/ appended, or to
        // the fixed gateway default when the property is unset.
        return NetServiceFactory.requireInstance().createRetrofit(url == null ? (System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/oauthentry/" : "https://gateway.example/gw/oauthentry/") : url).create(serviceClass);
    }

    public static <T> T createServiceWithClient(Class<T> serviceClass, @Nullable String url, @Nullable OkHttpClient client) {
        // The client goes through a static setter and is reset to null right after createRetrofit,
        // so these three calls must keep this order. A null url here falls back to
        // HttpUtil.oauthEntryUrl.
        NetServiceFactory.setOkHttpClient(client);
        T service = NetServiceFactory.requireInstance().createRetrofit(url == null ? HttpUtil.oauthEntryUrl : url).create(serviceClass);
        NetServiceFactory.setOkHttpClient(null);
        return service;
    }
}
