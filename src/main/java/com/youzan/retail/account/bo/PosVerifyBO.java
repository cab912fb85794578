/*
 * Gson model for a verification state, holding a status code and a switch flag, that Android can
 * pass as a Parcelable. status is written as an int and switchOn as a single byte, and the Parcel
 * constructor reads them back in that order.
 */
package com.youzan.retail.account.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PosVerifyBO implements Parcelable {
    @SerializedName("status")
    public int status;

    @SerializedName("switchOn")
    public boolean switchOn;

    public PosVerifyBO() {

    }

    /**
     * Reads status and switchOn in the same order as writeToParcel.
     */
    protected PosVerifyBO(Parcel in) {
        status = in.readInt();
        // The flag travels as a byte; any nonzero value reads back as true.
        switchOn = in.readByte() != 0;
    }

    public static final Creator<PosVerifyBO> CREATOR = new Creator<PosVerifyBO>() {
        @Override
        public PosVerifyBO createFromParcel(Parcel in) {
            return new PosVerifyBO(in);
        }

        @Override
        public PosVerifyBO[] newArray(int size) {
            return new PosVerifyBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // true is written as 1 and false as 0, which the Parcel constructor turns back into the
        // boolean.
        dest.writeByte((byte) (switchOn ? 1 : 0));
    }
}
