/*
 * Holds a delivery fee query response parsed by Gson: success, code, message and request id. The
 * fee appears twice, once at the top level and once inside the nested FeeData. The response is
 * passed as a Parcelable, and the outer class and FeeData each write and read their fields in one
 * matching order.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShipmentsFeeBO implements Parcelable {
    public long fee;
    public boolean success;
    public int code;
    public String message;
    /**
     * Fee nested under the data key. It is separate from the top-level fee, and nothing here
     * copies one into the other.
     */
    public FeeData data;
    @SerializedName("request_id")
    public String requestId;

    public ShipmentsFeeBO() {
    }

    @Keep
    public static class FeeData implements Parcelable {
        public long fee;

        public FeeData() {
        }

        protected FeeData(Parcel in) {
            fee = in.readLong();
        }

        public static final Creator<FeeData> CREATOR = new Creator<FeeData>() {
            @Override
            public FeeData createFromParcel(Parcel in) {
                return new FeeData(in);
            }

            @Override
            public FeeData[] newArray(int size) {
                return new FeeData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(fee);
        }
    }

    /**
     * Reads in write order. success crosses as a byte, and data is null after reading if it was
     * null when written.
     */
    protected ShipmentsFeeBO(Parcel in) {
        fee = in.readLong();
        success = in.readByte() != 0;
        code = in.readInt();
        message = in.readString();
        data = in.readParcelable(FeeData.class.getClassLoader());
        requestId = in.readString();
    }

    public static final Creator<ShipmentsFeeBO> CREATOR = new Creator<ShipmentsFeeBO>() {
        @Override
        public ShipmentsFeeBO createFromParcel(Parcel in) {
            return new ShipmentsFeeBO(in);
        }

        @Override
        public ShipmentsFeeBO[] newArray(int size) {
            return new ShipmentsFeeBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fee);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeString(requestId);
    }
}
