/*
 * Holds the process-wide network setup: one application context, a list of interceptors and a
 * Retrofit built through a Dagger component. getInstance must run before requireInstance, and both
 * the disk cache and the OkHttp module call requireInstance. Interceptors and an injected client
 * must be set before the first createRetrofit, because the OkHttp module reads them only when it
 * builds its shared client.
 */
package com.youzan.mobile.zannet;

import android.content.Context;

import com.youzan.mobile.zannet.inject.DaggerNetServiceComponent;
import com.youzan.mobile.zannet.inject.NetServiceModule;
import com.youzan.mobile.zannet.inject.OkHttpClientModule;
import com.youzan.mobile.zannet.protocol.BusinessError;
import com.youzan.mobile.zannet.subscriber.BusinessConfiguration;

import java.util.List;

import javax.inject.Inject;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NetServiceFactory {
    private Context context;
    private List<Interceptor> interceptors;

    private CookieJar cookieJar;
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile NetServiceFactory instance;
    @Inject
    Retrofit retrofit;

    private NetServiceFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static NetServiceFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (NetServiceFactory.class) {
                if (instance == null) {
                    instance = new NetServiceFactory(context);
                }
            }
        }
        return instance;
    }

    public static void setBusinessError(BusinessError businessError) {
        BusinessConfiguration.setBusinessError(businessError);
    }

    public static void setOkHttpClient(OkHttpClient client) {
        OkHttpClientModule.setInjectedClient(client);
    }

    /**
     * Throws when getInstance has not yet been called.
     */
    public static NetServiceFactory requireInstance() {
        if (instance == null) {
            throw new RuntimeException("NOT INIT NetServiceFactory");
        }
        return instance;
    }

    /**
     * Read only while the shared OkHttp client is first built, so a list set after the first
     * createRetrofit has no effect; null means no extra interceptors.
     */
    public NetServiceFactory setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
        return this;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public Retrofit createRetrofit(String baseUrl) {
        return createRetrofit(baseUrl, null, null);
    }

    public Retrofit createRetrofit(
        String baseUrl,
        List<Converter.Factory> converterFactories,
        List<CallAdapter.Factory> callAdapterFactories
    ) {
        // Each call builds a new component and injects a fresh Retrofit into the field, replacing
        // the one from any earlier call; the OkHttp client under it may still be the shared one.
        DaggerNetServiceComponent.builder().netServiceModule(
            new NetServiceModule(baseUrl, converterFactories, callAdapterFactories)).okHttpClientModule(
                new OkHttpClientModule()).build().inject(this);
        return retrofit;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Context getContext() {
        return context;
    }
}
