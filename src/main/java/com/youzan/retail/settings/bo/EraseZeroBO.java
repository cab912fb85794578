/*
 * Gson model holding a single erase type read from the erase_type key.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EraseZeroBO {

    @SerializedName("erase_type")
    public int eraseType;
}
