/*
 * Records a product by goods id and SKU id with a quantity, mapped from camelCase JSON keys and
 * passed between components through a Parcel.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class JoinedProductDTO implements Parcelable {
    @SerializedName("goodsId")
    public long goodsId;
    @SerializedName("num")
    public int num;
    @SerializedName("skuId")
    public long skuId;

    public JoinedProductDTO() {
    }

    /**
     * The Parcel order is goodsId, skuId, num, which differs from the declaration order;
     * writeToParcel uses the same order, and both sides must change together.
     */
    protected JoinedProductDTO(Parcel in) {
        goodsId = in.readLong();
        skuId = in.readLong();
        num = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeLong(skuId);
        dest.writeInt(num);
    }

    public static final Creator<JoinedProductDTO> CREATOR = new Creator<JoinedProductDTO>() {
        @Override
        public JoinedProductDTO createFromParcel(Parcel in) {
            return new JoinedProductDTO(in);
        }

        @Override
        public JoinedProductDTO[] newArray(int size) {
            return new JoinedProductDTO[size];
        }
    };
}
