/*
 * Dagger factory that builds a Retrofit by pulling an OkHttpClient, a GsonConverterFactory and a
 * NetCallAdapterFactory from their providers and handing all three to the module's
 * provideRetrofit. Each get() repeats the three provider calls and the module call, so whether
 * parts are shared between Retrofit instances depends on what those providers return. A null
 * Retrofit from the module is rejected with a NullPointerException.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides Retrofit from NetServiceModule.provideRetrofit (Dagger factory, generator style).
 */
public final class NetServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetServiceModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<NetCallAdapterFactory> adapterFactoryProvider;

  public NetServiceModule_ProvideRetrofitFactory(NetServiceModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<NetCallAdapterFactory> adapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates the arguments left to right, so the client is obtained first, then the
    // converter, then the call adapter, all before the module builds anything.
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), adapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetServiceModule_ProvideRetrofitFactory create(NetServiceModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<NetCallAdapterFactory> adapterFactoryProvider) {
    return new NetServiceModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, adapterFactoryProvider);
  }
}
