/*
 * Carries a single Gson-parsed flag, is_success, from a verification response.
 */
package com.youzan.retail.verify.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VerifyResultVO {
    @SerializedName("is_success")
    public boolean isSuccess;

}
