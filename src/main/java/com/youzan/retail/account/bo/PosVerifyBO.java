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
     * Only status goes through the parcel, so switchOn always comes back false after parcelling.
     */
    protected PosVerifyBO(Parcel in) {
        status = in.readInt();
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
    }
}
