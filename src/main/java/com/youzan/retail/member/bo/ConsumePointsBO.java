/*
 * Represents one points record with a timestamp, a value and a description. Gson parses it from
 * created_at, value and desc, and it passes through Parcels.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConsumePointsBO implements Parcelable{

    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("value")
    public long value;
    @SerializedName("desc")
    public String desc;

    public ConsumePointsBO() {
    }

    /**
     * Reads the two longs before the string, matching writeToParcel. Primitive longs stay 0 when
     * Gson finds no key, unlike the boxed values in AssetInfoBO.
     */
    protected ConsumePointsBO(Parcel in) {
        createdAt = in.readLong();
        value = in.readLong();
        desc = in.readString();
    }

    public static final Creator<ConsumePointsBO> CREATOR = new Creator<ConsumePointsBO>() {
        @Override
        public ConsumePointsBO createFromParcel(Parcel in) {
            return new ConsumePointsBO(in);
        }

        @Override
        public ConsumePointsBO[] newArray(int size) {
            return new ConsumePointsBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeLong(value);
        dest.writeString(desc);
    }
}
