/*
 * Injects the Retrofit into a NetServiceFactory by writing its retrofit field from the provider;
 * create wraps a provider in a new injector.
 */
package com.youzan.mobile.zannet;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Sets NetServiceFactory's injected Retrofit (Dagger members injector, generator style).
 */
public final class NetServiceFactory_MembersInjector implements MembersInjector<NetServiceFactory> {
  private final Provider<Retrofit> retrofitProvider;

  public NetServiceFactory_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<NetServiceFactory> create(Provider<Retrofit> retrofitProvider) {
    return new NetServiceFactory_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(NetServiceFactory instance) {
    // A null target is refused before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether instances share one Retrofit depends on the
    // provider.
    instance.retrofit = retrofitProvider.get();
  }
}
