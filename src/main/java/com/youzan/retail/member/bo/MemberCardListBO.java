/*
 * One page of level cards as parsed by Gson, with the count reported in total.
 */
package com.youzan.retail.member.bo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberCardListBO {

    @SerializedName("total")
    public int total;
    @SerializedName("list")
    public List<MemberCardItemBO> list;

}
