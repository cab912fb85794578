/*
 * Wraps the list of member-price goods returned for one kdtId together with a num value, for Gson
 * decoding and Parcel transfer. Each list element is a MemberPriceGoodsDTO, which in turn carries
 * its own CardDiscountDTO list, so parceling this object writes the whole tree.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MemberPriceGoodsWrapperDTO implements Parcelable {
    @SerializedName("kdt_id")
    public long kdtId;
    /**
     * num is read from the payload on its own; nothing here keeps it equal to the size of
     * activityGoodsList.
     */
    @SerializedName("num")
    public int num;

    @SerializedName("activity_goods_list")
    public List<MemberPriceGoodsDTO> activityGoodsList;

    public MemberPriceGoodsWrapperDTO() {
    }

    protected MemberPriceGoodsWrapperDTO(Parcel in) {
        kdtId = in.readLong();
        num = in.readInt();
        activityGoodsList = in.createTypedArrayList(MemberPriceGoodsDTO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(kdtId);
        dest.writeInt(num);
        dest.writeTypedList(activityGoodsList);
    }

    public static final Creator<MemberPriceGoodsWrapperDTO> CREATOR = new Creator<MemberPriceGoodsWrapperDTO>() {
        @Override
        public MemberPriceGoodsWrapperDTO createFromParcel(Parcel in) {
            return new MemberPriceGoodsWrapperDTO(in);
        }

        @Override
        public MemberPriceGoodsWrapperDTO[] newArray(int size) {
            return new MemberPriceGoodsWrapperDTO[size];
        }
    };
}
