/*
 * Gson model for typed push params: silence flag, silent message type mapped through
 * PushFunctionType's codes, order number, money amount, and main and sub content text.
 */
package com.youzan.retail.message.bo;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.message.constants.PushFunctionType;

public class PushMessageParamsBO {

    @SerializedName("isSilence")
    public Integer isSilence;

    @SerializedName("silentMsgType")
    public PushFunctionType silentMsgType;

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("money")
    public String money;

    @SerializedName("mainContent")
    public String mainContent;

    @SerializedName("subContent")
    public String subContent;
}
