/*
 * Result of a shop name check: the JSON key isSuccess maps to success, and errorDesc holds the
 * server's description.
 */
package com.youzan.retail.shop.service.response;

import com.google.gson.annotations.SerializedName;

public class CheckShopNameResponse {
    @SerializedName("isSuccess")
    public boolean success;
    @SerializedName("errorDesc")
    public String errorDesc;

}
