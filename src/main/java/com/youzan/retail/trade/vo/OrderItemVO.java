/*
 * Parcelable order line holding product identity, prices, pricing strategy, quantity and weight,
 * and its promotions. It can be sent as a whole between components. The Parcel constructor and
 * writeToParcel have to walk the fields in the same order, including the nested PromotionVO list.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OrderItemVO implements Parcelable {
    public long productSkuId;
    public long goodsId;
    public String productName;
    public String skuNo;
    public String picUrl;
    public String specifications;
    /**
     * The prices and amounts are longs. No unit is fixed here.
     */
    public long originPrice;
    public long salePrice;
    public long realPrice;
    public int productType;

    /**
     * 商品计价类型，0 为标品整数; 10 为标品小数
     */
    public int pricingStrategy;
    public String unit;
    public long amount;
    public long weight;
    /**
     * Written and read as a typed list, so each element must itself be a parcelable PromotionVO.
     */
    public List<PromotionVO> promotionInfos;
    public long originAmount;
    public long promotionAmount;

    public OrderItemVO() {

    }

    /**
     * Fields are read in the exact order writeToParcel writes them. Adding a field means inserting
     * it at the same position on both sides.
     */
    protected OrderItemVO(Parcel in) {
        productSkuId = in.readLong();
        goodsId = in.readLong();
        productName = in.readString();
        skuNo = in.readString();
        picUrl = in.readString();
        specifications = in.readString();
        originPrice = in.readLong();
        salePrice = in.readLong();
        realPrice = in.readLong();
        productType = in.readInt();
        pricingStrategy = in.readInt();
        unit = in.readString();
        amount = in.readLong();
        weight = in.readLong();
        // Paired with writeTypedList: a null list written there comes back as null here, and an
        // empty list comes back as an empty ArrayList.
        promotionInfos = in.createTypedArrayList(PromotionVO.CREATOR);
        originAmount = in.readLong();
        promotionAmount = in.readLong();
    }

    public static final Creator<OrderItemVO> CREATOR = new Creator<OrderItemVO>() {
        @Override
        public OrderItemVO createFromParcel(Parcel in) {
            return new OrderItemVO(in);
        }

        @Override
        public OrderItemVO[] newArray(int size) {
            return new OrderItemVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productSkuId);
        dest.writeLong(goodsId);
        dest.writeString(productName);
        dest.writeString(skuNo);
        dest.writeString(picUrl);
        dest.writeString(specifications);
        dest.writeLong(originPrice);
        dest.writeLong(salePrice);
        dest.writeLong(realPrice);
        dest.writeInt(productType);
        dest.writeInt(pricingStrategy);
        dest.writeString(unit);
        dest.writeLong(amount);
        dest.writeLong(weight);
        // Must stay between weight and originAmount to match the read order.
        dest.writeTypedList(promotionInfos);
        dest.writeLong(originAmount);
        dest.writeLong(promotionAmount);
    }
}
