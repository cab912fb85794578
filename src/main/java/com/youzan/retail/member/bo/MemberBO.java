package com.youzan.retail.member.bo;

/**
 * This is a plain holder with no Gson names and no Parcel support.
 */
public class MemberBO {

    /**
     * 会员姓名
     */
    public String name;
    /**
     * 会员手机号
     */
    public String mobile;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 性别
     */
    public int gender;
    /**
     * 区域 id
     */
    public long areaCode;
    /**
     *终端用户 id
     */
    public long buyerId;

    /**
     * remark and cardAliases carry no description.
     */
    public String remark;

    public String cardAliases;
}
