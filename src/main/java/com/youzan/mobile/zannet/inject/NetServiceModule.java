/*
 * Dagger module that builds Retrofit from a base URL and optional extra converter and call adapter
 * factories, plus a Gson converter. The OkHttp client and the Net call adapter factory are
 * supplied by other modules through the component.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Provides;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetServiceModule {
    /**
     * Either list may be null, which means no extra factories are added.
     */
    private List<CallAdapter.Factory> callAdapterFactories = null;
    private String baseUrl;
    private List<Converter.Factory> converterFactories = null;

    public NetServiceModule(
        String baseUrl,
        List<Converter.Factory> converterFactories,
        List<CallAdapter.Factory> callAdapterFactories
    ) {
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
    }

    @Provides
    Retrofit provideRetrofit(
        OkHttpClient okHttpClient,
        GsonConverterFactory gsonConverterFactory,
        NetCallAdapterFactory adapterFactory
    ) {
        // The Net call adapter comes first and the Gson converter last. Retrofit checks factories in
        // order, so extra call adapters are tried after the Net one, and extra converters before Gson.
        Retrofit.Builder builder = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(adapterFactory);

        if (converterFactories != null) {
            for (Converter.Factory converterFactory : converterFactories) {
                builder.addConverterFactory(converterFactory);
            }
        }
        // Gson is always registered, after any caller-supplied converters.
        builder.addConverterFactory(gsonConverterFactory);

        if (callAdapterFactories != null) {
            for (CallAdapter.Factory callAdapterFactory : callAdapterFactories) {
                builder.addCallAdapterFactory(callAdapterFactory);
            }
        }
        return builder.build();
    }

    @Provides
    GsonConverterFactory provideGsonConverterFactory() {
        // A new Gson converter factory for each Retrofit build.
        return GsonConverterFactory.create();
    }
}
