/*
 * Holds the is_success int, meant to be compared with SUCCESS.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SuccessResponseBO {

    public static final int SUCCESS = 1;

    @SerializedName("is_success")
    public int result;

}
