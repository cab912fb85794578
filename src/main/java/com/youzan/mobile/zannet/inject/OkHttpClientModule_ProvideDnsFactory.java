/*
 * Dagger factory for the client's Dns: each get() asks the module's provideDns again and turns a
 * null answer into a NullPointerException with the message below.
 */
package com.youzan.mobile.zannet.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Dns;

/**
 * Provides Dns from OkHttpClientModule.provideDns (Dagger factory, generator style).
 */
public final class OkHttpClientModule_ProvideDnsFactory implements Factory<Dns> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideDnsFactory(OkHttpClientModule module) {
    this.module = module;
  }

  @Override
  public Dns get() {
    return Preconditions.checkNotNull(module.provideDns(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, as used by generated wiring.
   */
  public static OkHttpClientModule_ProvideDnsFactory create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideDnsFactory(module);
  }
}
