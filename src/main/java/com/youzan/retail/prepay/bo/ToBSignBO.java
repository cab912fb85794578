/*
 * Maps the JSON integer sign_result into code, with no parcel support.
 */
package com.youzan.retail.prepay.bo;

import com.google.gson.annotations.SerializedName;

public class ToBSignBO {

    @SerializedName("sign_result")
    public int code;
}
