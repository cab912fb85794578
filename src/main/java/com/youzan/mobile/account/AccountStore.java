/*
 * Contract for keeping sign-in state on the device: access and refresh tokens, session id, token
 * expiry, retrieval and session timestamps, an optional username, and a cached country-code list
 * with the time it was saved. SPAccountStore implements it over SharedPreferences.
 */
package com.youzan.mobile.account;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.model.SignInModel;

import java.util.List;

public interface AccountStore {

    String getAccessToken();

    String getRefreshToken();

    String getSessionId();

    boolean hasAccessToken();

    void saveSignIn(SignInModel accessToken);

    void saveSessionId(String sessionId);

    void clearToken();

    void clearAll();

    void saveCountryCodeList(List<CountryCategoryModel> countryCodeList);

    List<CountryCategoryModel> getCountryCodeList();

    long getCountryCodeListTimeMillis();

    void saveSignInWithUsername(SignInModel accessToken, String name);

    long getExpiresIn();

    long getLatestSessionIdTimeMillis();

    long getLatestRetrieveTokenMillis();

    boolean isLoggedIn();

    String getToken();

    void clear();
}
