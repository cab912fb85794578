/*
 * Dagger factory for NetCallAdapterFactory: get() calls the module's provide method anew each time
 * and passes the result through checkNotNull, which throws a NullPointerException with the given
 * message when the module returns null.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides NetCallAdapterFactory from NetCallAdapterModule.provideNetCallAdapterFactory (Dagger factory, generator style).
 */
public final class NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory implements Factory<NetCallAdapterFactory> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory(NetCallAdapterModule module) {
    this.module = module;
  }

  @Override
  public NetCallAdapterFactory get() {
    return Preconditions.checkNotNull(module.provideNetCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for generated wiring; it does the same as the constructor.
   */
  public static NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory(module);
  }
}
