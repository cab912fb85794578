/*
 * Parcelable promotion entry (type, price, title), nested in OrderItemVO's promotion list.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PromotionVO implements Parcelable {

    public int type;
    /**
     * An int, while the prices in OrderItemVO are longs.
     */
    public int promotionPrice;
    public String title;

    /**
     * Read order type, promotionPrice, title, which must match writeToParcel.
     */
    protected PromotionVO(Parcel in) {
        type = in.readInt();
        promotionPrice = in.readInt();
        title = in.readString();
    }

    public static final Creator<PromotionVO> CREATOR = new Creator<PromotionVO>() {
        @Override
        public PromotionVO createFromParcel(Parcel in) {
            return new PromotionVO(in);
        }

        @Override
        public PromotionVO[] newArray(int size) {
            return new PromotionVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(promotionPrice);
        dest.writeString(title);
    }
}
