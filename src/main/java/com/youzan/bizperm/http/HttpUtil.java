/*
 * Builds Retrofit service proxies for two gateway entry paths. Each path has its own lazily
 * created Retrofit instance, and both share one OkHttpClient. The base URL is taken from a system
 * property when it is set, or else from a fixed host, with the entry path appended. Responses are
 * parsed by a lenient Gson, and calls return RxJava Observables.
 */
package com.youzan.bizperm.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {

  public final static MediaType JSON_MEDIA_TYPE = MediaType
      .parse("application/json;charset=utf-8");

  /**
   * Each one is built on the first createService or createOauthService call and then reused, so a
   * later change to the property has no effect.
   */
  private static Retrofit retrofit, oauthRetrofit;
  private static OkHttpClient okHttpClient;

  public static <T> T createService(Class<T> clazz){
    if (retrofit == null) {
      retrofit = createRetrofit(System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/entry/" : "https://gateway.example/gw/entry/");
    }
    return retrofit.create(clazz);
  }

  private static OkHttpClient createHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    // Failed connections are retried and connecting times out after five seconds; read and write
    // timeouts keep the OkHttp defaults.
    builder.retryOnConnectionFailure(true).connectTimeout(5, TimeUnit.SECONDS);
    return builder.build();
  }

  private static Retrofit createRetrofit(String baseUrl) {
    // Lenient parsing accepts slightly malformed JSON, such as unquoted names, instead of failing.
    Gson mGson = new GsonBuilder().setLenient().create();
    if (okHttpClient == null) {
      okHttpClient = createHttpClient();
    }
    Retrofit.Builder builder = new Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(mGson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(baseUrl);
    return builder.build();
  }

  public static <T> T createOauthService(Class<T> clazz){
    if (oauthRetrofit == null) {
      oauthRetrofit = createRetrofit(System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/oauthentry/" : "https://gateway.example/gw/oauthentry/");
    }
    return oauthRetrofit.create(clazz);
  }
}
