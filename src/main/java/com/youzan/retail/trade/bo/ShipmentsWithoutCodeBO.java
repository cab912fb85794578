/*
 * Holds a single status code parsed from the status key and passed as a one-int Parcelable;
 * isSuccess turns that code into a yes or no answer.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShipmentsWithoutCodeBO implements Parcelable {
    @SerializedName("status")
    public int status;

    public ShipmentsWithoutCodeBO() {
    }

    protected ShipmentsWithoutCodeBO(Parcel in) {
        status = in.readInt();
    }

    /**
     * Accepts exactly 0 and 1: status 1 gives true, while 2 or -1 gives false. A missing status
     * key leaves the int at its default 0, so an empty JSON object also counts as success.
     */
    public boolean isSuccess() {
        return status == 1 || status == 0;
    }

    public static final Creator<ShipmentsWithoutCodeBO> CREATOR = new Creator<ShipmentsWithoutCodeBO>() {
        @Override
        public ShipmentsWithoutCodeBO createFromParcel(Parcel in) {
            return new ShipmentsWithoutCodeBO(in);
        }

        @Override
        public ShipmentsWithoutCodeBO[] newArray(int size) {
            return new ShipmentsWithoutCodeBO[size];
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
