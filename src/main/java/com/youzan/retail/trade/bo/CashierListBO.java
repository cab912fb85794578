/*
 * Gson-mapped page of cashier staff results: the page size, the total count and the staff entries
 * on this page.
 */
package com.youzan.retail.trade.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CashierListBO {
    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("total")
    public int total;

    @SerializedName("staffs")
    public List<CashierStaffBO> staffs;
}
