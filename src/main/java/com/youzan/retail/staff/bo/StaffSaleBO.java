/*
 * Gson-mapped daily and monthly sales amounts for one admin in a store, all held as int, so absent
 * fields read 0.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

/**
 * desc: 员工销售
 */

public class StaffSaleBO {

    @SerializedName("kdtId")
    public int kdtId;

    @SerializedName("adminId")
    public int adminId;

    @SerializedName("dailySalesPerformanceAmount")
    public int dailySale;

    @SerializedName("monthSalesPerformanceAmount")
    public int monthSale;

}
