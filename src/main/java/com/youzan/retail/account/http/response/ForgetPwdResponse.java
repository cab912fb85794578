/*
 * Maps only the JSON key code, the password-change reply's status.
 */
package com.youzan.retail.account.http.response;

import com.google.gson.annotations.SerializedName;

public class ForgetPwdResponse {

    @SerializedName("code")
    public int statusCode;


    public static class DataBean {
    }
}
