/*
 * Dagger factory for the OkHttp HttpLoggingInterceptor: each get() returns whatever the module's
 * provideHttpLoggingInterceptor builds, setting nothing on it here, and a null result is rejected
 * by checkNotNull with a NullPointerException.
 */
package com.youzan.mobile.zannet.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provides HttpLoggingInterceptor from OkHttpClientModule.provideHttpLoggingInterceptor (Dagger factory, generator style).
 */
public final class OkHttpClientModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideHttpLoggingInterceptorFactory(OkHttpClientModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(module.provideHttpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, as generated wiring calls it.
   */
  public static OkHttpClientModule_ProvideHttpLoggingInterceptorFactory create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideHttpLoggingInterceptorFactory(module);
  }
}
