/*
 * Holds one SKU property name decoded by Gson; it can also be passed through a Parcel.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineSKUNameDTO implements Parcelable {

    @SerializedName("prop_name")
    public String propName;
    @SerializedName("dict_id")
    public long dictId;
    @SerializedName("id")
    public long id;
    @SerializedName("kdt_id")
    public long kdtId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is propName, dictId, kdtId, id, not declaration order, and the Parcel
        // constructor reads in the same order. The three longs carry no tags, so moving a call on
        // only one side would silently swap values, for example kdtId into id.
        dest.writeString(this.propName);
        dest.writeLong(this.dictId);
        dest.writeLong(this.kdtId);
        dest.writeLong(this.id);
    }

    public OnlineSKUNameDTO() {
    }

    protected OnlineSKUNameDTO(Parcel in) {
        this.propName = in.readString();
        this.dictId = in.readLong();
        this.kdtId = in.readLong();
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<OnlineSKUNameDTO> CREATOR = new Parcelable.Creator<OnlineSKUNameDTO>() {
        @Override
        public OnlineSKUNameDTO createFromParcel(Parcel source) {
            return new OnlineSKUNameDTO(source);
        }

        @Override
        public OnlineSKUNameDTO[] newArray(int size) {
            return new OnlineSKUNameDTO[size];
        }
    };
}
