/*
 * Holds the result of an express shipment request: a pack id, an order number and kdtId, read from
 * camelCase JSON keys. It travels as a Parcelable whose writeToParcel and Parcel constructor share
 * the same long, string, long order.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShipmentsExpressResultBO implements Parcelable {
    @SerializedName("packId")
    public long packId;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("kdtId")
    public long kdtId;

    public ShipmentsExpressResultBO() {
    }

    /**
     * Must read in writeToParcel's order; swapping the longs and the string would misread the
     * order number's bytes as numbers.
     */
    protected ShipmentsExpressResultBO(Parcel in) {
        packId = in.readLong();
        orderNo = in.readString();
        kdtId = in.readLong();
    }

    public static final Creator<ShipmentsExpressResultBO> CREATOR = new Creator<ShipmentsExpressResultBO>() {
        @Override
        public ShipmentsExpressResultBO createFromParcel(Parcel in) {
            return new ShipmentsExpressResultBO(in);
        }

        @Override
        public ShipmentsExpressResultBO[] newArray(int size) {
            return new ShipmentsExpressResultBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(packId);
        dest.writeString(orderNo);
        dest.writeLong(kdtId);
    }
}
