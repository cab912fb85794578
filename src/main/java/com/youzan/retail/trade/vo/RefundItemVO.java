/*
 * One refunded line item that moves between Android components as a Parcelable. Its only
 * constructor takes a Parcel and reads fields in the order writeToParcel writes them. Prices,
 * amounts, weights and fee are longs, unlike the int fields of the refund goods classes.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RefundItemVO implements Parcelable {

    public String productName;

    public long orderItemId;
    public long salePrice;
    public long refundAmount;
    public long refundWeight;
    public long refundFee;
    public String unit;

    public int pricingStrategy;

    public static final Parcelable.Creator<RefundItemVO> CREATOR = new Parcelable.Creator<RefundItemVO>() {
        @Override
        public RefundItemVO createFromParcel(Parcel source) {
            return new RefundItemVO(source);
        }

        @Override
        public RefundItemVO[] newArray(int size) {
            return new RefundItemVO[size];
        }
    };

    /**
     * Order: name, order item id, sale price, amount, weight, fee, unit, strategy. Any change here
     * must be made in writeToParcel too.
     */
    protected RefundItemVO(Parcel in) {
        productName = in.readString();
        orderItemId = in.readLong();
        salePrice = in.readLong();
        refundAmount = in.readLong();
        refundWeight = in.readLong();
        refundFee = in.readLong();
        unit = in.readString();
        pricingStrategy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * RefundOrderVO writes its list of these items with writeTypedList, which calls this method
     * for each item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeLong(orderItemId);
        dest.writeLong(salePrice);
        dest.writeLong(refundAmount);
        dest.writeLong(refundWeight);
        dest.writeLong(refundFee);
        dest.writeString(unit);
        dest.writeInt(pricingStrategy);
    }
}
