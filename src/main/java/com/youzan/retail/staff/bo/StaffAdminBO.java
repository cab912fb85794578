/*
 * Holds only workId, which handoverPrint parses to pick the receipt to print.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

public class StaffAdminBO {

    @SerializedName("workId")
    public String workId;
}
