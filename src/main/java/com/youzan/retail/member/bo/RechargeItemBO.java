/*
 * Holds one recharge record parsed from JSON: an amount, a creation time and a description. It can
 * be parcelled. The amount and time are written as longs and the description as a string, in that
 * order on both sides.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RechargeItemBO implements Parcelable {

    @SerializedName("amount")
    public long amount;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("desc")
    public String desc;

    public RechargeItemBO() {
    }

    /**
     * Order and widths must match writeToParcel: long amount, long time, then the string.
     */
    protected RechargeItemBO(Parcel in) {
        amount = in.readLong();
        createdAt = in.readLong();
        desc = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.amount);
        dest.writeLong(this.createdAt);
        dest.writeString(this.desc);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<RechargeItemBO> CREATOR = new Creator<RechargeItemBO>() {
        @Override
        public RechargeItemBO createFromParcel(Parcel source) {
            return new RechargeItemBO(source);
        }

        @Override
        public RechargeItemBO[] newArray(int size) {
            return new RechargeItemBO[size];
        }
    };
}
