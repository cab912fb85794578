/*
 * Gson-mapped shift sales summary: an order count and a total sale price, with nested refund and
 * income breakdowns.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

public class HandoverDetailPerformanceBO {

    @SerializedName("orderCount")
    public long orderCount;

    @SerializedName("totalSalePrice")
    public long totalSalePrice;

    @SerializedName("staffShiftWorkRefundRlt")
    public HandoverDetailRefundBO refund;

    @SerializedName("staffShiftWorkPayRlt")
    public HandoverDetailPayBO income;
}
