/*
 * Gson model for the result of a verification submission, holding only a status code, which
 * Android can pass as a Parcelable by writing and reading that single int.
 */
package com.youzan.retail.account.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PosVerifySubmitResultBO implements Parcelable {
    @SerializedName("status")
    public int status;
    public PosVerifySubmitResultBO() {

    }

    /**
     * Reads the one int that writeToParcel writes.
     */
    protected PosVerifySubmitResultBO(Parcel in) {
        status = in.readInt();
    }

    public static final Creator<PosVerifySubmitResultBO> CREATOR = new Creator<PosVerifySubmitResultBO>() {
        @Override
        public PosVerifySubmitResultBO createFromParcel(Parcel in) {
            return new PosVerifySubmitResultBO(in);
        }

        @Override
        public PosVerifySubmitResultBO[] newArray(int size) {
            return new PosVerifySubmitResultBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only status is written, so adding a field means updating both this method and the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }
}
