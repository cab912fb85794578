/*
 * Holds one SKU property value decoded by Gson; it can also be passed through a Parcel.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineSKUValueDTO implements Parcelable {

    @SerializedName("dict_id")
    public long dictId;
    @SerializedName("id")
    public long id;
    @SerializedName("goods_property_id")
    public long goodsPropertyId;
    @SerializedName("kdt_id")
    public long kdtId;
    @SerializedName("prop_value")
    public String propValue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is dictId, kdtId, propValue, id, goodsPropertyId, and the reading
        // constructor must consume that exact sequence. Four of these are untagged longs, so a
        // mismatch would put values into the wrong fields without any error.
        dest.writeLong(this.dictId);
        dest.writeLong(this.kdtId);
        dest.writeString(this.propValue);
        dest.writeLong(this.id);
        dest.writeLong(this.goodsPropertyId);
    }

    public OnlineSKUValueDTO() {
    }

    protected OnlineSKUValueDTO(Parcel in) {
        this.dictId = in.readLong();
        this.kdtId = in.readLong();
        this.propValue = in.readString();
        this.id = in.readLong();
        this.goodsPropertyId = in.readLong();
    }

    public static final Parcelable.Creator<OnlineSKUValueDTO> CREATOR = new Parcelable.Creator<OnlineSKUValueDTO>() {
        @Override
        public OnlineSKUValueDTO createFromParcel(Parcel source) {
            return new OnlineSKUValueDTO(source);
        }

        @Override
        public OnlineSKUValueDTO[] newArray(int size) {
            return new OnlineSKUValueDTO[size];
        }
    };
}
