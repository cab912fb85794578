/*
 * Wires the providers that build a Retrofit instance and injects it into NetServiceFactory. The
 * OkHttp client is built from a DNS resolver, a header interceptor, a logging interceptor and a
 * release interceptor. Retrofit is then built from that client, a Gson converter factory and a Net
 * call adapter factory. The builder requires a NetServiceModule and supplies default OkHttp and
 * call adapter modules.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.NetServiceFactory_MembersInjector;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerNetServiceComponent implements NetServiceComponent {
  private Provider<Dns> dnsProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private Provider<ReleaseInterceptor> releaseInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<NetCallAdapterFactory> netCallAdapterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private MembersInjector<NetServiceFactory> netServiceFactoryMembersInjector;

  private DaggerNetServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order: each is passed into the provider built after it,
   * ending with the members injector that receives the Retrofit provider.
   */
  private void initialize(final Builder builder) {
    this.dnsProvider = OkHttpClientModule_ProvideDnsFactory.create(builder.okHttpClientModule);
    this.headerInterceptorProvider = OkHttpClientModule_ProvideHeaderInterceptorFactory
        .create(builder.okHttpClientModule);
    this.httpLoggingInterceptorProvider = OkHttpClientModule_ProvideHttpLoggingInterceptorFactory
        .create(builder.okHttpClientModule);
    this.releaseInterceptorProvider = OkHttpClientModule_ProvideReleaseInterceptorFactory
        .create(builder.okHttpClientModule);
    // The client provider takes all four earlier OkHttp providers, though the module uses them
    // only when it builds a new client.
    this.okHttpClientProvider = OkHttpClientModule_ProvideOKHttpClientFactory.create(
        builder.okHttpClientModule,
        dnsProvider,
        headerInterceptorProvider,
        httpLoggingInterceptorProvider,
        releaseInterceptorProvider);
    this.gsonConverterFactoryProvider =
        NetServiceModule_ProvideGsonConverterFactoryFactory.create(builder.netServiceModule);
    this.netCallAdapterFactoryProvider =
        NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory.create(
            builder.netCallAdapterModule);
    // Retrofit depends on the client, the Gson converter and the call adapter factory, so all
    // three are created before this line.
    this.retrofitProvider = NetServiceModule_ProvideRetrofitFactory.create(
        builder.netServiceModule,
        okHttpClientProvider,
        gsonConverterFactoryProvider,
        netCallAdapterFactoryProvider);
    this.netServiceFactoryMembersInjector =
        NetServiceFactory_MembersInjector.create(retrofitProvider);
  }

  @Override
  public void inject(NetServiceFactory netServiceFactory) {
    // Sets the factory's injected Retrofit field from the Retrofit provider.
    netServiceFactoryMembersInjector.injectMembers(netServiceFactory);
  }

  public static final class Builder {
    private NetServiceModule netServiceModule;

    private OkHttpClientModule okHttpClientModule;

    private NetCallAdapterModule netCallAdapterModule;

    private Builder() {
    }

    /**
     * A missing OkHttp or call adapter module gets a default instance. There is no setter for the
     * call adapter module, so it is always the default one.
     */
    public NetServiceComponent build() {
      if (okHttpClientModule == null) {
        this.okHttpClientModule = new OkHttpClientModule();
      }
      // The NetServiceModule carries the base URL, so it cannot be defaulted.
      if (netServiceModule == null) {
        throw new IllegalStateException(NetServiceModule.class.getCanonicalName()
            + " must be set");
      }
      if (netCallAdapterModule == null) {
        this.netCallAdapterModule = new NetCallAdapterModule();
      }
      return new DaggerNetServiceComponent(this);
    }

    public Builder netServiceModule(NetServiceModule netServiceModule) {
      this.netServiceModule = Preconditions.checkNotNull(netServiceModule);
      return this;
    }

    public Builder okHttpClientModule(OkHttpClientModule okHttpClientModule) {
      // A null module fails here rather than at build.
      this.okHttpClientModule = Preconditions.checkNotNull(okHttpClientModule);
      return this;
    }
  }
}
