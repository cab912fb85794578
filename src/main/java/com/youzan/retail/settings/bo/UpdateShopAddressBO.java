/*
 * Gson model of an address update reply holding one boolean response flag.
 */
package com.youzan.retail.settings.bo;

import com.google.gson.annotations.SerializedName;

public class UpdateShopAddressBO {

    /**
     * response : true
     */
    @SerializedName("response")
    public boolean response;

}
