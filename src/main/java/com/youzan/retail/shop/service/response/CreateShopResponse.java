/*
 * Result of shop creation: the new shop's kdtId, read as an int.
 */
package com.youzan.retail.shop.service.response;

import com.google.gson.annotations.SerializedName;

public class CreateShopResponse {
    @SerializedName("kdtId")
    public int kdtId;

}
