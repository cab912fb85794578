/*
 * Gson-mapped shift amounts, one long per payment method; a field missing from the JSON stays 0.
 * The object is reached through HandoverDetailPerformanceBO.income.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

public class HandoverDetailPayBO {

    @SerializedName("cashAmount")
    public long cashAmount;

    @SerializedName("posAmount")
    public long posAmount;

    @SerializedName("aliAmount")
    public long aliAmount;

    @SerializedName("wxAmount")
    public long wxAmount;

    @SerializedName("chargeAmount")
    public long chargeAmount;

    @SerializedName("symbolPayAmount")
    public long symbolPayAmount;

    @SerializedName("shiftWorkCashAmount")
    public long shiftWorkCashAmount;

    @SerializedName("prePaidCardAmount")
    public long prePaidCardAmount;
}
