/*
 * Data holder for one account's profile, filled from and written to JSON by Gson through field
 * names. @Keep marks the class to be kept by code shrinking, since Gson finds the fields by
 * reflection.
 */
package com.youzan.retail.settings.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccountDTO {

    /**
     * id : 454929632611598336
     * avatar :
     * nickName :
     * isValid : 0
     * class : true
     * createdTime : 1519030231853
     * updateTime : 1519030231853
     * account :
     * userName :
     * mobile :
     * qq :
     * weixin :
     * sign :
     */

    private long id;
    private String avatar;
    private String nickName;
    private int isValid;
    /**
     * "class" is a Java keyword and cannot be a field name, so the JSON key "class" is mapped onto
     * classX; Gson's string reading turns a JSON boolean like the sample's true into the text
     * "true".
     */
    @SerializedName("class")
    private String classX;
    /**
     * Like updateTime, a long, since the sample value 1519030231853 does not fit in an int.
     */
    private long createdTime;
    private long updateTime;
    private String account;
    private String userName;
    private String mobile;
    private String qq;
    private String weixin;
    private String sign;

    /**
     * Not in the sample listing above, but still read from and written to a JSON key named gender
     * by its field name.
     */
    private int gender;

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassX() {
        return classX;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQq() {
        return qq;
    }

    public String getSign() {
        return sign;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
