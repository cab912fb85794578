/*
 * Gson model of a status and a switch flag that can also be passed between Android components as a
 * Parcel holding the status int.
 */
package com.youzan.retail.settings.bo;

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
     * Reads the single int that writeToParcel writes, so any field added to the parcel must be
     * read here in the same order.
     */
    protected PosVerifyBO(Parcel in) {
        status = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance on the receiving side and newArray to
     * size arrays of it.
     */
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
    }
}
