package com.youzan.cashier.support.oem.tsf;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud print service's answer: a response code and a message (for a state query, the
 * printer's state in words).
 */
public class TSFDeviceResp {
    /**
     * Gson fills each field from the JSON key named in SerializedName.
     */
    @SerializedName("responseCode")
    public int responseCode;
    @SerializedName("msg")
    public String msg;
}
