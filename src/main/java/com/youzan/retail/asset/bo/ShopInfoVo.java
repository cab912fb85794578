/*
 * Gson model of shop information. paymentClientId, groupStatus and subCertType keep their defaults
 * ("", "3" and -1) when the JSON omits them. The other fields fall back to null or 0.
 */
package com.youzan.retail.asset.bo;

import com.google.gson.annotations.SerializedName;

public class ShopInfoVo {
    @SerializedName("kdtId")
    public long kdtId;
    @SerializedName("contactMobile")
    public String contactMobile;
    @SerializedName("paymentClientId")
    public String paymentClientId = "";
    @SerializedName("groupStatus")
    public String groupStatus = "3";
    @SerializedName("shopCertStatus")
    public int shopCertStatus;
    @SerializedName("subCertType")
    public int subCertType = -1;
    @SerializedName("shopServiceStatus")
    public int shopServiceStatus;


}
