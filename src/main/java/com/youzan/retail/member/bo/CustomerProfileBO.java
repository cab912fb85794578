/*
 * Holds a customer's profile details: birthday, contact handle, gender, location, remark, avatar
 * and nickname. Gson fills it, and it is parceled as twelve fields. CustomerBaseInfoBO and
 * CustomerListBO both nest it, and their parcels embed this object's fields through
 * writeParcelable.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomerProfileBO implements Parcelable {

    @SerializedName("birthday")
    public String birthday;
    @SerializedName("weixin")
    public String weixin;
    @SerializedName("gender")
    public int gender;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("area_code")
    public int areaCode;
    @SerializedName("county")
    public String county;
    @SerializedName("remark")
    public String remark;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("wx_nickname")
    public String wxNickname;
    @SerializedName("name")
    public String name;
    /**
     * The JSON key is class, a reserved word in Java. The field therefore takes another name, and
     * the annotation maps it back.
     */
    @SerializedName("class")
    public String classX;

    public CustomerProfileBO() {
    }

    /**
     * Reads name before remark and classX before avatarUrl. This differs from the declaration
     * order but matches writeToParcel, so both methods must change together.
     */
    protected CustomerProfileBO(Parcel in) {
        birthday = in.readString();
        weixin = in.readString();
        gender = in.readInt();
        province = in.readString();
        city = in.readString();
        areaCode = in.readInt();
        county = in.readString();
        name = in.readString();
        remark = in.readString();
        classX = in.readString();
        avatarUrl = in.readString();
        wxNickname = in.readString();
    }

    public static final Creator<CustomerProfileBO> CREATOR = new Creator<CustomerProfileBO>() {
        @Override
        public CustomerProfileBO createFromParcel(Parcel in) {
            return new CustomerProfileBO(in);
        }

        @Override
        public CustomerProfileBO[] newArray(int size) {
            return new CustomerProfileBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings and two ints in a fixed sequence. An extra or skipped write would
     * misalign every later read, including reads in the parent parcel that embeds this one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(birthday);
        dest.writeString(weixin);
        dest.writeInt(gender);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(areaCode);
        dest.writeString(county);
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(classX);
        dest.writeString(avatarUrl);
        dest.writeString(wxNickname);

    }
}
