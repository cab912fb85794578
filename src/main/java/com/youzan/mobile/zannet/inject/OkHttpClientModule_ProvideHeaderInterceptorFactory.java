/*
 * Dagger factory for HeaderInterceptor, the interceptor that sets the Accept and User-Agent
 * headers on each request. Every get() calls the module's provideHeaderInterceptor again, and a
 * null result fails with a NullPointerException carrying the message below.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides HeaderInterceptor from OkHttpClientModule.provideHeaderInterceptor (Dagger factory, generator style).
 */
public final class OkHttpClientModule_ProvideHeaderInterceptorFactory implements Factory<HeaderInterceptor> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideHeaderInterceptorFactory(OkHttpClientModule module) {
    this.module = module;
  }

  @Override
  public HeaderInterceptor get() {
    return Preconditions.checkNotNull(module.provideHeaderInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static OkHttpClientModule_ProvideHeaderInterceptorFactory create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideHeaderInterceptorFactory(module);
  }
}
