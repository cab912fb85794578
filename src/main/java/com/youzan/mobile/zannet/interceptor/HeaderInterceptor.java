package com.youzan.mobile.zannet.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request of the app carries: it accepts JSON and names the client.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value, so these two always override what the caller set;
        // without http.agent the suffix is "Android".
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", "ZanNet/" + System.getProperty("http.agent", "Android"))
                .build();
        return chain.proceed(request);
    }
}
