/*
 * Injects a NetCallAdapterFactory with a cache strategy and a CacheNetOnSubscribeFactory, each
 * taken from NetCallAdapterModule through its factory class. create makes a component around a new
 * module.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory_MembersInjector;

/**
 * Fills NetCallAdapterFactory's injected fields from NetCallAdapterModule (Dagger component,
 * generator style).
 */
public final class DaggerNetCallAdapterComponent implements NetCallAdapterComponent {
  private final NetCallAdapterModule netCallAdapterModule;

  private DaggerNetCallAdapterComponent(NetCallAdapterModule module) {
    this.netCallAdapterModule = module;
  }

  public static NetCallAdapterComponent create() {
    return new DaggerNetCallAdapterComponent(new NetCallAdapterModule());
  }

  @Override
  public void inject(NetCallAdapterFactory netCallAdapterFactory) {
    // Both factories are asked on each inject: per the module, every target gets the one shared
    // static cache strategy but a new CacheNetOnSubscribeFactory.
    NetCallAdapterFactory_MembersInjector.injectMembers(netCallAdapterFactory,
        NetCallAdapterModule_ProvideCacheStrategyFactory.create(netCallAdapterModule).get(),
        NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory.create(netCallAdapterModule).get());
  }
}
