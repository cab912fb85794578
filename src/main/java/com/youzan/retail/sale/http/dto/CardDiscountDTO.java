/*
 * Describes one card's discount on one SKU, decoded by Gson either singly or from a JSON array
 * string, and can be sent through a Parcel. getCardPrice applies the discount to a price according
 * to discountType.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@Keep
public class CardDiscountDTO implements Parcelable{
    private static final String TAG = CardDiscountDTO.class.getSimpleName();

    @SerializedName("sku_id")
    public long skuId;

    @SerializedName("card_id")
    public long cardId;

    @SerializedName("discount_type")
    public int discountType;

    @SerializedName("discount_value")
    public long discountValue;

    public static final int REDUCE = 1; // 立减
    public static final int ASSIGN = 2; //指定

    public CardDiscountDTO() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected CardDiscountDTO(Parcel in) {
        skuId = in.readLong();
        cardId = in.readLong();
        discountType = in.readInt();
        discountValue = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeLong(cardId);
        dest.writeInt(discountType);
        dest.writeLong(discountValue);
    }

    public static final Creator<CardDiscountDTO> CREATOR = new Creator<CardDiscountDTO>() {
        @Override
        public CardDiscountDTO createFromParcel(Parcel in) {
            return new CardDiscountDTO(in);
        }

        @Override
        public CardDiscountDTO[] newArray(int size) {
            return new CardDiscountDTO[size];
        }
    };

    /**
     * The anonymous TypeToken subclass carries the full List<CardDiscountDTO> type, so Gson builds
     * CardDiscountDTO elements instead of generic maps.
     */
    public static List<CardDiscountDTO> createFromJsonArray(String jsonString) {
        List<CardDiscountDTO> discountList =
                new Gson().fromJson(jsonString, new TypeToken<List<CardDiscountDTO>>(){}.getType());
        return discountList;
    }

    @Override
    public String toString() {
        return "CardDiscountDTO{" +
                "skuId=" + skuId +
                ", cardId=" + cardId +
                ", discountType=" + discountType +
                ", discountValue=" + discountValue +
                '}';
    }

    /**
     * Returns the price under this discount. For REDUCE the value is subtracted, e.g.
     * originalPrice 1000 with discountValue 200 gives 800. For ASSIGN the value replaces the
     * price, e.g. 500 whatever the original. Any other discountType leaves originalPrice
     * unchanged.
     */
    public long getCardPrice(long originalPrice) {
        if (discountType == REDUCE) {
            return (originalPrice - discountValue);
        } else if (discountType == ASSIGN) {
            return discountValue;
        }
        return originalPrice;
    }
}
