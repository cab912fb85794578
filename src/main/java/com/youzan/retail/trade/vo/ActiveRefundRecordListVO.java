/*
 * Gson model for one page of active refund records: a nullable list of items plus the total count.
 */
package com.youzan.retail.trade.vo;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ActiveRefundRecordListVO {

    @SerializedName("data")
    @Nullable
    public List<ActiveRefundRecordItemVO> data;

    @SerializedName("total")
    public int total;

}
