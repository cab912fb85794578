package com.youzan.mobile.remote.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Signs every outgoing GET and form POST with {@link RemoteSigner}. It runs as a network
 * interceptor, after the headers were fixed for the unsigned body, so a signed body gets its own
 * Content-Length.
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request signed = RemoteSigner.signRequest(chain.request());
        RequestBody body = signed.body();
        // Identity check: this runs only when the signer replaced the body. A GET has no body, and
        // an unchanged body keeps its length.
        if (body != null && body != chain.request().body()) {
            signed = signed.newBuilder()
                    .header("Content-Length", String.valueOf(body.contentLength()))
                    .build();
        }
        return chain.proceed(signed);
    }
}
