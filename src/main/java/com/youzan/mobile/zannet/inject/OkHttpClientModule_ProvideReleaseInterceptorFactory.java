/*
 * Dagger factory for ReleaseInterceptor: each get() calls the module's provideReleaseInterceptor
 * again and rejects a null result with a NullPointerException carrying the message below.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides ReleaseInterceptor from OkHttpClientModule.provideReleaseInterceptor (Dagger factory, generator style).
 */
public final class OkHttpClientModule_ProvideReleaseInterceptorFactory implements Factory<ReleaseInterceptor> {
  /**
   * Held by reference; every get() uses this same module.
   */
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideReleaseInterceptorFactory(OkHttpClientModule module) {
    this.module = module;
  }

  @Override
  public ReleaseInterceptor get() {
    return Preconditions.checkNotNull(module.provideReleaseInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor.
   */
  public static OkHttpClientModule_ProvideReleaseInterceptorFactory create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideReleaseInterceptorFactory(module);
  }
}
