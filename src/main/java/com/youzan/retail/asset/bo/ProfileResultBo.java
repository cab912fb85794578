/*
 * Gson model of a profile with an account number and an available amount. They default to an empty
 * string and 0 when absent.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProfileResultBo {

    /**
     * acct_no :
     * available : 0
     */

    @SerializedName("acct_no")
    public String acctNo = "";
    @SerializedName("available")
    public long available = 0L;
}
