/*
 * Retrofit interface with a single parameterless GET that returns the country code listing wrapped
 * in a Retrofit Response.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.CountryCodeResponse;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface CountryCodeService {

    @GET("account.countryCode.CountryCodeService/1.0.0/getFirstPyCountryMap")
    Observable<Response<CountryCodeResponse>> getCountryCodes();

}
