/*
 * Gson-mapped profile of the signed-in account. Each field takes the snake_case JSON key named in
 * its annotation; an absent key leaves 0 or null.
 */
package com.youzan.mobile.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account's profile.
 */
public class AccountInfoModel {
    @SerializedName("user_id")
    public long userId;
    @SerializedName("account")
    public String account;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("avatar")
    public String avatar;
}
