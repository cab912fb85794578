/*
 * Dagger factory that assembles the OkHttpClient from four parts: the Dns, the HeaderInterceptor,
 * the HttpLoggingInterceptor and the ReleaseInterceptor, each fetched from its own provider. The
 * factory only gathers them and calls the module's provideOKHttpClient, so the order in which the
 * interceptors join the client is decided there, not here. Each get() fetches all four again and
 * calls the module again; a null client fails with a NullPointerException.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provides OkHttpClient from OkHttpClientModule.provideOKHttpClient (Dagger factory, generator style).
 */
public final class OkHttpClientModule_ProvideOKHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpClientModule module;

  private final Provider<Dns> dnsProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<ReleaseInterceptor> releaseInterceptorProvider;

  /**
   * Providers are stored, not resolved, so nothing is built until get() is called.
   */
  public OkHttpClientModule_ProvideOKHttpClientFactory(OkHttpClientModule module, Provider<Dns> dnsProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<ReleaseInterceptor> releaseInterceptorProvider) {
    this.module = module;
    this.dnsProvider = dnsProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.releaseInterceptorProvider = releaseInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right: Dns, header interceptor, logging interceptor, then
    // release interceptor; an exception from any provider stops the call before the module runs.
    return Preconditions.checkNotNull(module.provideOKHttpClient(dnsProvider.get(), headerInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), releaseInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientModule_ProvideOKHttpClientFactory create(OkHttpClientModule module, Provider<Dns> dnsProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<ReleaseInterceptor> releaseInterceptorProvider) {
    return new OkHttpClientModule_ProvideOKHttpClientFactory(module, dnsProvider, headerInterceptorProvider, httpLoggingInterceptorProvider, releaseInterceptorProvider);
  }
}
