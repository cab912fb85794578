/*
 * Describes one item being refunded, with its quantity, weight, prices and product data, and
 * parcels it field by field so that RefundRequestBO can carry a list of them.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class RefundRequestItemBO implements Parcelable {

    public long orderItemId;
    public long refundAmount;
    public long refundWeight;
    public long salePrice;
    public String productName;
    public long productSkuId;
    public int productType;
    public long refundFee;
    public String skuNo;
    /**
     * Package-private, unlike the other fields, yet it is still written to and read from the
     * Parcel.
     */
    String unit;
    public String specifications;
    public int pricingStrategy;

    public RefundRequestItemBO() {
    }

    /**
     * Reads fields in declaration order, matching writeToParcel; changing the order or a type on
     * only one side corrupts every field after it.
     */
    protected RefundRequestItemBO(Parcel in) {
        orderItemId = in.readLong();
        refundAmount = in.readLong();
        refundWeight = in.readLong();
        salePrice = in.readLong();
        productName = in.readString();
        productSkuId = in.readLong();
        productType = in.readInt();
        refundFee = in.readLong();
        skuNo = in.readString();
        unit = in.readString();
        specifications = in.readString();
        pricingStrategy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderItemId);
        dest.writeLong(refundAmount);
        dest.writeLong(refundWeight);
        dest.writeLong(salePrice);
        dest.writeString(productName);
        dest.writeLong(productSkuId);
        dest.writeInt(productType);
        dest.writeLong(refundFee);
        dest.writeString(skuNo);
        dest.writeString(unit);
        dest.writeString(specifications);
        dest.writeInt(pricingStrategy);
    }

    /**
     * RefundRequestBO uses this through createTypedArrayList, which calls createFromParcel once
     * for each written element.
     */
    public static final Creator<RefundRequestItemBO> CREATOR = new Creator<RefundRequestItemBO>() {
        @Override
        public RefundRequestItemBO createFromParcel(Parcel in) {
            return new RefundRequestItemBO(in);
        }

        @Override
        public RefundRequestItemBO[] newArray(int size) {
            return new RefundRequestItemBO[size];
        }
    };
}
