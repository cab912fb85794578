/*
 * Gson-mapped handover switch for a store; startWork treats status 1 as on.
 */
package com.youzan.retail.staff.bo;

import com.google.gson.annotations.SerializedName;

/**
 * desc:交班开关
 */

public class HandoverBO {

    @SerializedName("kdtId")
    public String kdtId;

    @SerializedName("status")
    public int status;
}
