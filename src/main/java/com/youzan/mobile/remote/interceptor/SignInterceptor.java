package com.youzan.mobile.remote.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs every outgoing GET and form POST with {@link RemoteSigner}.
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(RemoteSigner.signRequest(chain.request()));
    }
}
