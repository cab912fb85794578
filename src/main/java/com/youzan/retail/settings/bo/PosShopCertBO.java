/*
 * Gson model pairing a shop id with a status, both read as long values.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PosShopCertBO {

    @SerializedName("kdtId")
    public long kdtId;
    @SerializedName("status")
    public long status;

}
