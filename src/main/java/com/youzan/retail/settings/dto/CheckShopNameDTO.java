/*
 * Gson target for a name-check reply: a success flag plus an error description.
 */
package com.youzan.retail.settings.dto;

import com.google.gson.annotations.SerializedName;

public class CheckShopNameDTO {

    @SerializedName("errorDesc")
    public String errorDesc;

    @SerializedName("isSuccess")
    public boolean isSuccess;

}
