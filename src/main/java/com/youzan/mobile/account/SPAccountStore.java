/*
 * Persists sign-in state in a private SharedPreferences file, with Gson serializing the
 * country-code list to a JSON string. saveSignIn writes the token fields plus the retrieval time,
 * then delegates to saveSessionId, which stamps its own time; saveSignInWithUsername adds the
 * username on top. clearToken removes only token and session fields, while clearAll wipes the
 * whole file. isLoggedIn, getToken and clear simply forward to hasAccessToken, getAccessToken and
 * clearAll.
 */
package com.youzan.mobile.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.model.SignInModel;

import java.util.List;

class SPAccountStore implements AccountStore {
    private SharedPreferences preferences;
    private Gson gson;
    private static String countryCodeListKey = "country_code_list";
    private static String countryCodeListTimeKey = "country_code_list_last_time";

    SPAccountStore(Context context) {
        preferences = context.getSharedPreferences("tokenInfoPreferences", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    @Override public long getLatestRetrieveTokenMillis() {
        return preferences.getLong("latest_retrieve_token_in_millis", 0);
    }

    @Override
    public void saveSignIn(SignInModel signInEntity) {
        String accessToken = signInEntity.accessToken;
        long expiresIn = signInEntity.expiresIn;
        String refreshToken = signInEntity.refreshToken;
        String scope = signInEntity.scope;
        String sessionId = signInEntity.sessionId;
        String tokenType = signInEntity.tokenType;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_token", accessToken);
        //将秒转为毫秒
        editor.putLong("expires_in", expiresIn * 1000);  // from second to millis
        editor.putString("refresh_token", refreshToken);
        editor.putString("scope", scope);
        editor.putString("token_type", tokenType);
        // Records when this token set was saved; getLatestRetrieveTokenMillis returns 0 when
        // nothing has been saved.
        editor.putLong("latest_retrieve_token_in_millis", System.currentTimeMillis());
        // apply updates the in-memory values at once and writes to disk asynchronously, so the
        // getters see the new values straight away.
        editor.apply();
        saveSessionId(signInEntity.sessionId);
    }

    @Override
    public void saveSignInWithUsername(SignInModel signInEntity, String username) {
        saveSignIn(signInEntity);
        SharedPreferences.Editor editor = preferences.edit();
        // Written in a separate edit after saveSignIn, so the username is not committed atomically
        // with the tokens.
        editor.putString("username", username);
        editor.apply();
    }

    @Override
    public void saveSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
        // Two separate edits: the session id and its timestamp are applied independently rather
        // than as one change.
        preferences.edit().putLong("latest_session_id_in_millis", System.currentTimeMillis()).apply();
    }

    @Override
    public void saveCountryCodeList(List<CountryCategoryModel> countryCodeList) {
        String json = gson.toJson(countryCodeList);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(countryCodeListKey, json);
        editor.putLong(countryCodeListTimeKey, System.currentTimeMillis());
        editor.apply();
    }


    @Override
    public long getExpiresIn() {
        return preferences.getLong("expires_in", 0);
    }

    @Override
    public String getSessionId() {
        return preferences.getString("session_id", null);
    }

    @Override
    public void clearToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("access_token");
        editor.remove("expires_in");
        editor.remove("refresh_token");
        editor.remove("scope");
        editor.remove("session_id");
        // The username, retrieval and session timestamps and the country-code cache are left in
        // place; only clearAll removes them.
        editor.remove("token_type");
        editor.apply();
    }

    @Override public List<CountryCategoryModel> getCountryCodeList() {
        String json = preferences.getString(countryCodeListKey, null);
        // When no list is stored, json is null and Gson returns null rather than an empty list.
        return gson.fromJson(json, new TypeToken<List<CountryCategoryModel>>() {
        }.getType());
    }

    @Override public long getCountryCodeListTimeMillis() {
        return preferences.getLong(countryCodeListTimeKey, 0);
    }

    @Override public void clearAll() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }


    @Override
    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }

  @Override
  public String getRefreshToken() {
      return preferences.getString("refresh_token", null);
  }

  @Override
    public boolean hasAccessToken() {
        // True only when an access-token key exists; token expiry is not checked here.
        return preferences.getString("access_token", null) != null;
    }

    @Override public long getLatestSessionIdTimeMillis() {
        return preferences.getLong("latest_session_id_in_millis", 0);
    }

    @Override
    public boolean isLoggedIn() {
        return hasAccessToken();
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void clear() {
        clearAll();
    }
}
