/*
 * Holds a shipping address mapped from JSON keys and passed between components as a Parcelable. It
 * also builds two display strings: the address line and the recipient line. All fields are
 * Strings, and they are parcelled in the same order both ways.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShipmentsAddressBO implements Parcelable {

    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("community")
    public String community;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("tel")
    public String tel;
    @SerializedName("address_detail")
    public String addressDetail;


    public ShipmentsAddressBO() {
    }

    /**
     * Reads the seven strings in writeToParcel's order; the two methods must change together.
     */
    protected ShipmentsAddressBO(Parcel in) {
        province = in.readString();
        city = in.readString();
        county = in.readString();
        community = in.readString();
        userName = in.readString();
        tel = in.readString();
        addressDetail = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(community);
        dest.writeString(userName);
        dest.writeString(tel);
        dest.writeString(addressDetail);
    }

    public static final Creator<ShipmentsAddressBO> CREATOR = new Creator<ShipmentsAddressBO>() {
        @Override
        public ShipmentsAddressBO createFromParcel(Parcel in) {
            return new ShipmentsAddressBO(in);
        }

        @Override
        public ShipmentsAddressBO[] newArray(int size) {
            return new ShipmentsAddressBO[size];
        }
    };

    /**
     * Joins province, city, county and detail with no separators, leaving community out. Example:
     * "A", "B", "C", "1 Rd" gives "ABC1 Rd". Any null part appears as the text null.
     */
    public String getShipmentsAddress(){
        return province + city + county + addressDetail;
    }

    /**
     * Recipient name and phone separated by a single space; a null part appears as null.
     */
    public String getShipmentsInfo(){
        return userName + " " + tel;
    }
}
