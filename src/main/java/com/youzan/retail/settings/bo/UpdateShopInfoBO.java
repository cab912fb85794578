/*
 * Gson model of a shop info update reply: a success flag plus an error code and description read
 * as strings.
 */
package com.youzan.retail.settings.bo;

import com.google.gson.annotations.SerializedName;

public class UpdateShopInfoBO {

    /**
     * isSuccess : true
     */
    @SerializedName("isSuccess")
    public boolean isSuccess;
    /**
     * errorCode : string
     */
    @SerializedName("errorCode")
    public String errorCode;
    /**
     * errorDesc : string
     */
    @SerializedName("errorDesc")
    public String errorDesc;
}
