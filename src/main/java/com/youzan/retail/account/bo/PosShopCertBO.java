/*
 * Gson model for a shop certification result, holding a status and kdtId.
 */
package com.youzan.retail.account.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PosShopCertBO {
    @SerializedName("status")
    public long status;

    @SerializedName("kdtId")
    public long kdtId;
}
