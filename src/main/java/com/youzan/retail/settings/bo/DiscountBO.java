/*
 * Gson model of the discount settings: an erase type, an open flag, a shop id, and two lists of
 * integer promotion entries, one for discounts and one for decreases.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DiscountBO {

    @SerializedName("erase_type")
    public int eraseType;
    @SerializedName("is_open")
    public boolean isOpen;
    @SerializedName("kdt_id")
    public int kdtId;
    @SerializedName("discount_promotions")
    public List<Integer> discounts; //折扣类
    @SerializedName("decrease_promotions")
    public List<Integer> minus; //立减类
}
