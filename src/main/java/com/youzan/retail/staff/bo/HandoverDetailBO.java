/*
 * Gson-mapped record of one staff shift, holding admin identity, start and shift-work times as
 * longs, a status and nested sales performance. handoverForSwitch checks only that finishWork
 * returned a non-null one.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

public class HandoverDetailBO {

    @SerializedName("id")
    public String id;

    @SerializedName("adminId")
    public String adminId;

    @SerializedName("kdtId")
    public String kdtId;

    @SerializedName("adminName")
    public String adminName;

    @SerializedName("adminPhoneNumber")
    public String adminPhoneNumber;

    @SerializedName("shiftWorkTime")
    public long shiftWorkTime;

    @SerializedName("startWorkTime")
    public long startWorkTime;

    @SerializedName("staffShiftSalePerformanceRlt")
    public HandoverDetailPerformanceBO performance;

    @SerializedName("status")
    public int status;
}
