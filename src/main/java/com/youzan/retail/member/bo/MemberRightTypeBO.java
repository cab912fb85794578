/*
 * One benefit entry from JSON, a type key and a string value, which MemberCardItemBO.unwrap
 * parses.
 */
package com.youzan.retail.member.bo;

import com.google.gson.annotations.SerializedName;

public class MemberRightTypeBO {

    @SerializedName("value")
    public String value;
    @SerializedName("type")
    public String type;
}
