/*
 * Models a time-limited discount activity for a SKU. fromJson reads it from a JSON object,
 * getQuotaAmount converts the quota through AmountUtil, and toPromotion turns it into a
 * SalePromotionBO priced against a given SKU. The object can be parceled with quotaType stored as
 * an ordinal or -1, and toString prints its Gson JSON.
 */
package com.youzan.retail.sale.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.enums.TldQuotaType;
import com.youzan.retail.sale.vo.GoodsSkuVO;

import org.json.JSONObject;

@Keep
public class SaleTldBO implements Parcelable {

    public long activityId;
    public String activityName;
    public long discountedPrice;
    public int quota;

    public TldQuotaType quotaType;

    /**
     * Returns null only for a null object; missing keys read as 0 or as an empty string through
     * the opt getters.
     */
    public static SaleTldBO fromJson(JSONObject json) {
        SaleTldBO ret = null;
        if (json != null) {
            ret = new SaleTldBO();
            ret.activityId = json.optLong("activityId");
            ret.activityName = json.optString("activityName");
            ret.discountedPrice = json.optLong("discountedPrice");
            ret.quota = json.optInt("quota");
            ret.quotaType = TldQuotaType.createByType(json.optInt("quotaType"));
        }
        return ret;
    }

    public int getQuotaAmount() {
        // The int quota is handed to AmountUtil.parseThousandths as its decimal text.
        return AmountUtil.parseThousandths(String.valueOf(quota));
    }

    /**
     * Reads in the same order writeToParcel writes: activityId, discountedPrice, quota, then the
     * quotaType ordinal.
     */
    protected SaleTldBO(Parcel in) {
        activityId = in.readLong();
        discountedPrice = in.readLong();
        quota = in.readInt();
        int tmpQuotaType = in.readInt();
        // -1 restores a null quotaType; other values index TldQuotaType.values().
        quotaType = tmpQuotaType == -1 ? null : TldQuotaType.values()[tmpQuotaType];
    }

    public SaleTldBO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for a null SKU; otherwise it builds a TIME_LIMITED_DISCOUNT promotion whose id
     * is the activity id.
     */
    public SalePromotionBO toPromotion(GoodsSkuVO skuVO) {
        SalePromotionBO promotion = null;
        if (skuVO != null) {
            promotion = new SalePromotionBO();
            promotion.id = String.valueOf(activityId);
            promotion.name = activityName;
            promotion.desc = "限时折扣" + promotion.id;
            promotion.type = PromotionType.TIME_LIMITED_DISCOUNT;
            // The promotion amount is the per-unit saving. For example, a unit price of 1000 and a
            // discountedPrice of 800 give a promotionPrice of 200.
            promotion.promotionPrice = skuVO.unitPrice - discountedPrice;
        }
        return promotion;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(activityId);
        dest.writeLong(discountedPrice);
        dest.writeInt(quota);
        // A null quotaType is written as -1, and the Parcel constructor maps it back to null.
        dest.writeInt(quotaType == null ? -1 : quotaType.ordinal());
    }

    public static final Creator<SaleTldBO> CREATOR = new Creator<SaleTldBO>() {
        @Override
        public SaleTldBO createFromParcel(Parcel in) {
            return new SaleTldBO(in);
        }

        @Override
        public SaleTldBO[] newArray(int size) {
            return new SaleTldBO[size];
        }
    };
}
