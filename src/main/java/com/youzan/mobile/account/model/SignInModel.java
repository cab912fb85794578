package com.youzan.mobile.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in (or token refresh) reply: the OAuth token and the session it opened.
 */
public class SignInModel {
    @SerializedName("access_token")
    public String accessToken;
    /**
     * In OAuth, expires_in is the token's lifetime in seconds from issue, not a timestamp. It is 0
     * when absent.
     */
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("scope")
    public String scope;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("token_type")
    public String tokenType;
}
