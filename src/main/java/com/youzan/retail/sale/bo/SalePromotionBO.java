/*
 * Represents one promotion, card discount or coupon applied to a sale, with its numeric value,
 * threshold and goods scope. toJson turns it into a request object with promotionId, title, type,
 * promotionPrice and goodsIdList, and toLog prints that JSON. createPointsPromotion builds the
 * same kind of object directly for a points-exchange SKU. The Parcel constructor and writeToParcel
 * must keep the same field order, with type stored as its enum ordinal or -1 for null.
 */
package com.youzan.retail.sale.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SalePromotionBO implements Parcelable {
    public PromotionType type;/*营销类型*/
    public String id;/*接口需要的Id*/
    public String name;/*名称*/
    public String desc;/*描述*/
    /**
     * Holds a rate for rate-type promotions and an amount for reduce-type ones; SaleMemberInfoBO
     * fills it from discount or value accordingly.
     */
    public int value;/*百分比 或者 减免值*/
    public long atLeast;/* 营销使用门槛*/
    public boolean isOnlyOriginCanUse;/* 营销是否可以加价*/
    public List<RangeValueBO> partGoodsIds; /* 部分商品Id数组*/
    public long ownerId;/* 所有者id 1. 没有权益卡权益 ownerId == 0 2. ownerId != 0 表示会员， 其实ownerId也就是会员信息中的buyerId*/
    public String extra; /*优惠拓展字段 权益卡存cardId，优惠券存优惠类型*/
    public boolean isAvailable; /*目前给权益卡存卡权益是否生效*/
    public long promotionPrice; /*优惠的价格值*/

    /**
     * Returns null when the SKU or its points data is missing, or when a put fails. The points
     * price travels inside extendMap under POINT_RULE_VALUE_KEY.
     */
    public static JSONObject createPointsPromotion(GoodsSkuVO skuVO) {
        JSONObject jo = null;
        if (skuVO != null && skuVO.points != null) {
            PointsSkuVo points = skuVO.points;
            try {
                jo = new JSONObject();
                jo.put("promotionId", points.recordId);
                jo.put("title", BaseApp.get().getString(R.string.sale_points_exchange));
                jo.put("type", PromotionType.POINTS_GOODS.getPromotionType());

                JSONObject extendMap = new JSONObject();
                extendMap.put("POINT_RULE_VALUE_KEY", points.pointsPrice);
                jo.put("extendMap", extendMap);
            } catch (JSONException e) {
                e.printStackTrace();
                jo = null;
            }
        }
        return jo;
    }

    protected SalePromotionBO(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        int tmpType = in.readInt();
        // A stored -1 restores null; any other value indexes PromotionType.values(), so reordering
        // the enum changes what parceled data decodes to.
        type = tmpType == -1 ? null : PromotionType.values()[tmpType];
        value = in.readInt();
        ownerId = in.readLong();
        // Must stay paired with writeTypedList in writeToParcel, using RangeValueBO.CREATOR to
        // rebuild each element.
        partGoodsIds = in.createTypedArrayList(RangeValueBO.CREATOR);
        atLeast = in.readLong();
        isOnlyOriginCanUse = in.readByte() != 0;
        isAvailable = in.readByte() != 0;
        promotionPrice = in.readLong();
        extra = in.readString();
    }

    public SalePromotionBO() {
    }

    @Nullable
    public JSONObject toJson() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            // Member card promotions never send promotionId, and neither do promotions with an
            // empty id.
            if (!TextUtils.isEmpty(id) && type != PromotionType.MEMBER_CARD) {
                jo.put("promotionId", id);
            }
            String title = name;
            // Whole-order rate and reduce promotions replace name with a title formatted from
            // value; every other type keeps name as its title.
            if (type == PromotionType.SHOP_RATE) {
                title = BaseApp.get().getString(R.string.sale_whole_order_discount_rate_format, StringUtil.formatRate(value));
            } else if (type == PromotionType.SHOP_REDUCE) {
                title =  BaseApp.get().getString(R.string.sale_whole_order_discount_cut_format, AmountUtil.formatAmountString(String.valueOf(value)));
            }
            jo.put("title", title);
            // type must be set before calling. A null type throws NullPointerException, which is
            // not a JSONException, so this catch does not handle it.
            jo.put("type", type.getPromotionType());
            jo.put("promotionPrice", promotionPrice);
            // goodsIdList is written only for a non-empty list, and null entries are skipped.
            if (partGoodsIds != null && !partGoodsIds.isEmpty()) {
                JSONArray array = new JSONArray();
                for (RangeValueBO r : partGoodsIds) {
                    if (r != null) {
                        array.put(r.id);
                    }
                }
                jo.put("goodsIdList", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

    /**
     * Returns the literal text "null" when toJson gives null, so logging never receives a null
     * string.
     */
    public String toLog() {
        JSONObject json = toJson();
        return json == null ? "null" : json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        // A null type is written as -1, and the constructor above maps it back to null.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(value);
        dest.writeLong(ownerId);
        dest.writeTypedList(partGoodsIds);
        dest.writeLong(atLeast);
        dest.writeByte((byte) (isOnlyOriginCanUse ? 1 : 0));
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeLong(promotionPrice);
        dest.writeString(extra);
    }

    public static final Creator<SalePromotionBO> CREATOR = new Creator<SalePromotionBO>() {
        @Override
        public SalePromotionBO createFromParcel(Parcel in) {
            return new SalePromotionBO(in);
        }

        @Override
        public SalePromotionBO[] newArray(int size) {
            return new SalePromotionBO[size];
        }
    };
}
