/*
 * Gson-mapped account profile returned by the account query endpoint, exposed through getters and
 * setters that hold no logic. @Keep stops the shrinker from removing or renaming it, because Gson
 * matches JSON keys to field names by reflection.
 */
package com.youzan.retail.account.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccountDTO {

    /**
     * Any key absent from the reply leaves its field at the Java default: null for strings and 0
     * for the numeric fields.
     */
    private String account;
    private String avatar;
    /**
     * The JSON key class is a Java keyword and cannot be a field name, so it is mapped onto
     * classX.
     */
    @SerializedName(value = "class")
    private String classX;
    private long createdTime;
    /**
     * Gender and isValid are ints, so Gson expects JSON numbers here; a JSON true or false in
     * either key fails to parse.
     */
    private int gender;
    /**
     * The id is a long, so ids beyond the int range still fit.
     */
    private long id;
    private int isValid;
    private String mobile;
    private String nickName;
    private String qq;
    private String sign;
    private long updateTime;
    private String userName;
    private String weixin;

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

    /**
     * Setters only assign; nothing validates values or notifies anyone of a change.
     */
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
