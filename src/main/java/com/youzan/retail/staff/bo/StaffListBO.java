/*
 * One page of staff from fetchStaffList with a total and a page size; searchStaffCashierOnly may
 * replace staffs.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StaffListBO {
    @SerializedName("staffs")
    public List<StaffBO> staffs;

    @SerializedName("total")
    public int total;

    @SerializedName("pageSize")
    public int pageSize;

}
