/*
 * Hands out the module's ICacheStrategy, failing with NullPointerException if the module returns
 * null; create binds a module.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.ICacheStrategy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides ICacheStrategy from NetCallAdapterModule.provideCacheStrategy (Dagger factory, generator style).
 */
public final class NetCallAdapterModule_ProvideCacheStrategyFactory implements Factory<ICacheStrategy> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideCacheStrategyFactory(NetCallAdapterModule module) {
    this.module = module;
  }

  @Override
  public ICacheStrategy get() {
    // Every get returns the module's one static MemoryCacheStrategy, so all injected factories
    // share a single cache.
    return Preconditions.checkNotNull(module.provideCacheStrategy(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetCallAdapterModule_ProvideCacheStrategyFactory create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideCacheStrategyFactory(module);
  }
}
