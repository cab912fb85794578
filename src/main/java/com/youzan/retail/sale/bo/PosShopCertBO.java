/*
 * Holds a shop id and a status value that Gson fills from the JSON keys kdtId and status.
 */
package com.youzan.retail.sale.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PosShopCertBO {
    @SerializedName("kdtId")
    public long kdtId;/*店铺Id*/

    @SerializedName("status")
    public long status;
}
