/*
 * Dagger factory for GsonConverterFactory: each get() calls the module's provide method again, and
 * a null result is turned into a NullPointerException carrying the message below.
 */
package com.youzan.mobile.zannet.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides GsonConverterFactory from NetServiceModule.provideGsonConverterFactory (Dagger factory, generator style).
 */
public final class NetServiceModule_ProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  /**
   * The module every get() delegates to; only the reference is stored, so later changes to the
   * module's state are seen.
   */
  private final NetServiceModule module;

  public NetServiceModule_ProvideGsonConverterFactoryFactory(NetServiceModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(module.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetServiceModule_ProvideGsonConverterFactoryFactory create(NetServiceModule module) {
    return new NetServiceModule_ProvideGsonConverterFactoryFactory(module);
  }
}
