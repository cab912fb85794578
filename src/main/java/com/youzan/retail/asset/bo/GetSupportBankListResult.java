/*
 * Gson model of one supported bank with a name, a numeric id and the toPublic and toPrivate flags.
 * Absent keys leave the flags false and the name null.
 */
package com.youzan.retail.asset.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetSupportBankListResult {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("to_public")
    public boolean toPublic;
    @SerializedName("to_private")
    public boolean toPrivate;
}
