/*
 * Silent push function codes: Gson maps "0" to NONE and "1" to UPLOAD_LOG.
 */
package com.youzan.retail.message.constants;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public enum PushFunctionType {

    @SerializedName("0")
    NONE,

    @SerializedName("1")
    UPLOAD_LOG;

}
