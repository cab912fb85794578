/*
 * Generic Gson envelope that maps the JSON keys msg, code and data onto fields.
 */
package com.youzan.mobile.account.uic;

import com.google.gson.annotations.SerializedName;

public class SSOResponse<T> {
    @SerializedName("msg")
    public String message;
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public T data;
}
