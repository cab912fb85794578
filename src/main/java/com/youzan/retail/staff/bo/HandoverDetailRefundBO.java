/*
 * Gson-mapped shift refund amounts, one long per payment channel; absent JSON fields stay 0. Held
 * in HandoverDetailPerformanceBO.refund.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

public class HandoverDetailRefundBO {

    @SerializedName("cashRefundAmount")
    public long cashRefundAmount;

    @SerializedName("wxRefundAmount")
    public long wxRefundAmount;

    @SerializedName("aliRefundAmount")
    public long aliRefundAmount;

    @SerializedName("prePaidCardRefundAmount")
    public long prePaidCardRefundAmount;
}
