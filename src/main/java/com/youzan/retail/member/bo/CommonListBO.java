/*
 * Holds one row of text content, time and amount as strings, plus an integer order type, and moves
 * it across Parcels field by field.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CommonListBO implements Parcelable{

    public String content;
    public String time;
    public String amount;
    public int sourceOrderType;

    public CommonListBO() {
    }

    /**
     * Field order here must match writeToParcel exactly, because Parcel data is positional and has
     * no field names. A mismatch shifts every later read.
     */
    protected CommonListBO(Parcel in) {
        content = in.readString();
        time = in.readString();
        amount = in.readString();
        sourceOrderType = in.readInt();
    }

    public static final Creator<CommonListBO> CREATOR = new Creator<CommonListBO>() {
        @Override
        public CommonListBO createFromParcel(Parcel in) {
            return new CommonListBO(in);
        }

        @Override
        public CommonListBO[] newArray(int size) {
            return new CommonListBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(amount);
        dest.writeInt(sourceOrderType);
    }
}
