/*
 * Assigns the given cache strategy and subscribe factory straight into the two fields of an
 * existing NetCallAdapterFactory; this class itself cannot be instantiated.
 */
package com.youzan.mobile.zannet.subscribe;

/**
 * Sets NetCallAdapterFactory's injected fields (Dagger members injector, generator style).
 */
public final class NetCallAdapterFactory_MembersInjector {
  private NetCallAdapterFactory_MembersInjector() {
  }

  public static void injectMembers(NetCallAdapterFactory instance, ICacheStrategy cacheStrategy,
      CacheNetOnSubscribeFactory cacheNetOnSubscribeFactory) {
    instance.cacheStrategy = cacheStrategy;
    instance.cacheNetOnSubscribeFactory = cacheNetOnSubscribeFactory;
  }
}
