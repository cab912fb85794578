/*
 * Hands out the module's CacheNetOnSubscribeFactory, failing with NullPointerException if the
 * module returns null; create binds a module.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.CacheNetOnSubscribeFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides CacheNetOnSubscribeFactory from NetCallAdapterModule.provideCacheNetOnSubscribeFactory (Dagger factory, generator style).
 */
public final class NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory implements Factory<CacheNetOnSubscribeFactory> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory(NetCallAdapterModule module) {
    this.module = module;
  }

  @Override
  public CacheNetOnSubscribeFactory get() {
    // The module is called on every get and builds a new CacheNetOnSubscribeFactory each time, so
    // callers never share an instance.
    return Preconditions.checkNotNull(module.provideCacheNetOnSubscribeFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory(module);
  }
}
