/*
 * Dagger module that supplies the OkHttp client and its parts. A client set through
 * setInjectedClient is returned as is. Otherwise a client is built once from the system DNS, a
 * header network interceptor, NetServiceFactory's interceptors, and either body logging or the
 * release interceptor, and it is kept for every later call. Building it needs NetServiceFactory to
 * be initialised.
 */
package com.youzan.mobile.zannet.inject;

import android.content.pm.ApplicationInfo;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;

import dagger.Provides;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@dagger.Module
public class OkHttpClientModule {
    /**
     * Static, so a client set once applies to every component built afterwards.
     */
    private static OkHttpClient injectedClient = null;
    /**
     * Static cache of the built client, so later Retrofit instances share one connection pool and
     * dispatcher.
     */
    private static OkHttpClient sharedClient = null;

    public static void setInjectedClient(OkHttpClient newClient) {
        injectedClient = newClient;
    }

    @Provides
    OkHttpClient provideOKHttpClient(
        Dns dns,
        HeaderInterceptor headerInterceptor,
        HttpLoggingInterceptor httpLoggingInterceptor,
        ReleaseInterceptor releaseInterceptor
    ) {
        OkHttpClient okHttpClient;

        // An injected client wins even over an already built shared client, and the four provided
        // parts are then unused.
        if (injectedClient != null) {
            okHttpClient = injectedClient;
        } else {
            // Built only on the first call, so interceptors, debug mode and the cookie jar are
            // read once; later changes are not picked up.
            if (sharedClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.dns(dns);

                // The header interceptor is added as a network interceptor, while the caller's
                // interceptors and the logging or release one are application interceptors.
                builder.addNetworkInterceptor(headerInterceptor);

                List<Interceptor> interceptors = NetServiceFactory.requireInstance()
                    .getInterceptors();
                if (interceptors != null && interceptors.size() > 0) {
                    for (int i = 0; i < interceptors.size(); i++) {
                        builder.addInterceptor(interceptors.get(i));
                    }
                }

                // The debug choice comes from the app's debuggable flag, not from a build
                // constant.
                boolean isDebug = (NetServiceFactory.requireInstance()
                    .getContext()
                    .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (isDebug) {
                    builder.addInterceptor(httpLoggingInterceptor);
                } else {
                    builder.addInterceptor(releaseInterceptor);
                }

                // 添加 cookieJar
                if (NetServiceFactory.requireInstance().getCookieJar() != null) {
                    builder.cookieJar(NetServiceFactory.requireInstance().getCookieJar());
                }
                builder.retryOnConnectionFailure(true);
                sharedClient = builder.build();
                // OkHttp's dispatcher allows 5 concurrent requests per host by default; this
                // raises the limit to 20.
                sharedClient.dispatcher().setMaxRequestsPerHost(20);
            }
            okHttpClient = sharedClient;
        }
        return okHttpClient;
    }

    @Provides
    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    @Provides
    ReleaseInterceptor provideReleaseInterceptor() {
        return new ReleaseInterceptor();
    }

    @Provides
    HeaderInterceptor provideHeaderInterceptor() {
        return new HeaderInterceptor();
    }

    @Provides
    Dns provideDns() {
        // Resolves every host through OkHttp's system DNS.
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String s) throws UnknownHostException {
                return SYSTEM.lookup(s);
            }
        };
    }
}
