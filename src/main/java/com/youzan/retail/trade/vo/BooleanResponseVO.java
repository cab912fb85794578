/*
 * Gson model of a single is_success flag that can also be written to and read from a Parcel.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BooleanResponseVO implements Parcelable {

    @SerializedName("is_success")
    public boolean isSuccess;

    public BooleanResponseVO() {
    }

    protected BooleanResponseVO(Parcel in) {
        // The flag travels as one byte, and any nonzero byte reads back as true; this must match
        // writeToParcel.
        isSuccess = in.readByte() != 0;
    }

    public static final Creator<BooleanResponseVO> CREATOR
            = new Creator<BooleanResponseVO>() {

        @Override
        public BooleanResponseVO createFromParcel(Parcel in) {
            return new BooleanResponseVO(in);
        }

        @Override
        public BooleanResponseVO[] newArray(int size) {
            return new BooleanResponseVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
    }
}
