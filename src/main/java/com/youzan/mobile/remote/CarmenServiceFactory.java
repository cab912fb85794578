/*
 * Builds Retrofit service proxies for two gateway entry points, plain and OAuth. Each entry point
 * has its own Retrofit instance, created lazily on its first request and reused afterwards.
 */
package com.youzan.mobile.remote;

import retrofit2.Retrofit;

public class CarmenServiceFactory {
	/**
	 * Both base URLs switch to the standin.gateway property prefix when that property is set,
	 * appending gw/entry/ or gw/oauthentry/.
	 */
	private static final String BASE_URL = System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/entry/" : "https://carmen.shop-api.example/gw/entry/";
	private static final String OAUTH_BASE_URL = System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "gw/oauthentry/" : "https://carmen.shop-api.example/gw/oauthentry/";
	private static Retrofit retrofit;
	private static Retrofit oauthRetrofit;

	public static <T> T createService(Class<T> clazz) {
		if (retrofit == null) {
			retrofit = ServiceFactory.createRetrofit(BASE_URL);
		}
		return retrofit.create(clazz);
	}

	/**
	 * Uses a Retrofit separate from createService, so OAuth services resolve against
	 * OAUTH_BASE_URL.
	 */
	public static <T> T createOauthService(Class<T> clazz) {
		if (oauthRetrofit == null) {
			oauthRetrofit = ServiceFactory.createRetrofit(OAUTH_BASE_URL);
		}
		return oauthRetrofit.create(clazz);
	}
}
