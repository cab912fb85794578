/*
 * Account record that Gson fills from the account query; each @SerializedName binds a field to its
 * JSON key, so renaming a Java field does not break parsing.
 */
package com.youzan.retail.shop.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShopAccountDTO {

    /**
     * 性别
     */
    @SerializedName("gender")
    public int gender;
    /**
     * 是否有效
     */
    @SerializedName("isValid")
    public int isValid;
    /**
     * 用户id
     */
    @SerializedName("id")
    public int id;
    /**
     * 用户账号
     */
    @SerializedName("account")
    public String account;
    /**
     * 用户头像
     */
    @SerializedName("avatar")
    public String avatar;
    /**
     * 用户昵称
     */
    @SerializedName("nickName")
    public String nickName;
    /**
     * 用户手机
     */
    @SerializedName("mobile")
    public String mobile;
    /**
     * 用户QQ号
     */
    @SerializedName("qq")
    public String qq;
    /**
     * 微信号码
     */
    @SerializedName("weixin")
    public String weixin;
    /**
     * 签名
     */
    @SerializedName("sign")
    public String sign;

}
