/*
 * Groups the card discounts that apply to one goods id, with its last update time, decoded by Gson
 * and passed through a Parcel. The nested CardDiscountDTO list is parceled with that class's
 * CREATOR.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MemberPriceGoodsDTO implements Parcelable{
    /**
     * Without an annotation, Gson matches this field by its own name, kdtId, under the default
     * naming policy.
     */
    public long kdtId;

    @SerializedName("goods_id")
    public long goodsId;

    @SerializedName("last_update_time")
    public long lastUpdateTime;

    @SerializedName("card_discount_list")
    public List<CardDiscountDTO> cardDiscountList;

    public MemberPriceGoodsDTO() {
    }

    /**
     * Reads goodsId before kdtId, the reverse of declaration order, mirroring writeToParcel.
     */
    protected MemberPriceGoodsDTO(Parcel in) {
        goodsId = in.readLong();
        kdtId = in.readLong();
        lastUpdateTime = in.readLong();
        cardDiscountList = in.createTypedArrayList(CardDiscountDTO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeLong(kdtId);
        dest.writeLong(lastUpdateTime);
        dest.writeTypedList(cardDiscountList);
    }

    public static final Creator<MemberPriceGoodsDTO> CREATOR = new Creator<MemberPriceGoodsDTO>() {
        @Override
        public MemberPriceGoodsDTO createFromParcel(Parcel in) {
            return new MemberPriceGoodsDTO(in);
        }

        @Override
        public MemberPriceGoodsDTO[] newArray(int size) {
            return new MemberPriceGoodsDTO[size];
        }
    };
}
