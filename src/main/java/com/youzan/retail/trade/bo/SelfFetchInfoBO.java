/*
 * Holds self-fetch pickup details mapped from JSON and passed between components as a Parcelable.
 * It also builds two display strings: a full address and a pickup-person line. Every field is a
 * String, and the Parcel constructor reads them in the same order that writeToParcel writes them.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.trade.R;

@Keep
public class SelfFetchInfoBO implements Parcelable {

    @SerializedName("business_hours")
    public String businessHours;
    @SerializedName("updated_time")
    public String updatedTimeDesc;
    @SerializedName("province")
    public String province;
    @SerializedName("distance")
    public String distance;
    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;
    @SerializedName("user_tel")
    public String userTel;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("address_detail")
    public String address;
    @SerializedName("id_card_number")
    public String idCardNumber;

    public SelfFetchInfoBO() {
    }


    /**
     * The ten fields are read in writeToParcel's order; swapping any two would put each value into
     * the other's field without any error.
     */
    protected SelfFetchInfoBO(Parcel in) {
        businessHours = in.readString();
        updatedTimeDesc = in.readString();
        province = in.readString();
        distance = in.readString();
        city = in.readString();
        area = in.readString();
        userTel = in.readString();
        userName = in.readString();
        address = in.readString();
        idCardNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessHours);
        dest.writeString(updatedTimeDesc);
        dest.writeString(province);
        dest.writeString(distance);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(userTel);
        dest.writeString(userName);
        dest.writeString(address);
        dest.writeString(idCardNumber);
    }

    public static final Creator<SelfFetchInfoBO> CREATOR = new Creator<SelfFetchInfoBO>() {
        @Override
        public SelfFetchInfoBO createFromParcel(Parcel in) {
            return new SelfFetchInfoBO(in);
        }

        @Override
        public SelfFetchInfoBO[] newArray(int size) {
            return new SelfFetchInfoBO[size];
        }
    };

    /**
     * Joins province, city and area into a prefix. If the detail address already contains that
     * prefix, the address is returned alone; otherwise the prefix is put in front. Example: "A",
     * "B", "C" with address "ABC 1 Rd" returns "ABC 1 Rd", while address "1 Rd" returns "ABC1 Rd".
     * A null part becomes the text null in the join, and a null address gives the prefix followed
     * by null.
     */
    public String getFullAddress() {
        String addressPre = province + city + area;
        return address != null && address.contains(addressPre) ? address : addressPre + address;
    }

    /**
     * Fills a resource format with userName and userTel. A non-empty idCardNumber adds a newline
     * and a second formatted line holding it.
     */
    public String getSelfFetchUserInfo() {

        final String selfFetchUser = BaseApp.get().getString(R.string.trade_detail_self_fetch_user_format, userName, userTel);

        return !TextUtils.isEmpty(idCardNumber)
                ? selfFetchUser
                + "\n"
                + BaseApp.get().getString(R.string.trade_detail_self_fetch_id_format, idCardNumber)
                : selfFetchUser;
    }
}
