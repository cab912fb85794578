/*
 * Wraps the single numeric id read from the JSON key yzUid.
 */
package com.youzan.retail.member.bo;

import com.google.gson.annotations.SerializedName;

public class MemberUidBO {

    @SerializedName("yzUid")
    public long yzUid;
}
