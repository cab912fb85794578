/*
 * Gson model holding the session id read from the JSON key session_id.
 */
package com.youzan.mobile.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * Session实体
 */
public class SessionModel {
    @SerializedName("session_id")
    public String sessionId;
}
