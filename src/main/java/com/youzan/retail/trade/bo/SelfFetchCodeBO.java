/*
 * Holds a self-fetch code record that Gson maps from the JSON keys named on each field. Android
 * can pass it between components as a Parcelable. The Parcel constructor and writeToParcel must
 * visit the fields in the same order. A new field has to be inserted at the same position in both.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SelfFetchCodeBO implements Parcelable {

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("self_fetch_no")
    public String selfFetchNo;
    @SerializedName("self_fetch_state")
    public Long selfFetchState;
    @SerializedName("kdt_id")
    public Long kdtId;
    @SerializedName("update_time")
    public Long updateTime;
    @SerializedName("extra_info")
    public String extraInfo;
    @SerializedName("user_id")
    public Long userId;
    @SerializedName("user_phone")
    public String userPhone;

    public SelfFetchCodeBO() {
    }

    protected SelfFetchCodeBO(Parcel in) {
        orderNo = in.readString();
        selfFetchNo = in.readString();
        // Nullable Long fields go through readValue/writeValue, which store a type tag, so a null
        // survives the round trip instead of failing as a primitive read would.
        selfFetchState = (Long) in.readValue(Long.class.getClassLoader());
        kdtId = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        extraInfo = in.readString();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(selfFetchNo);
        dest.writeValue(selfFetchState);
        dest.writeValue(kdtId);
        dest.writeValue(updateTime);
        dest.writeString(extraInfo);
        dest.writeValue(userId);
        dest.writeString(userPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<SelfFetchCodeBO> CREATOR = new Creator<SelfFetchCodeBO>() {
        @Override
        public SelfFetchCodeBO createFromParcel(Parcel in) {
            return new SelfFetchCodeBO(in);
        }

        @Override
        public SelfFetchCodeBO[] newArray(int size) {
            return new SelfFetchCodeBO[size];
        }
    };
}
