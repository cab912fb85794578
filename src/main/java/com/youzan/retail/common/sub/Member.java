/*
 * Parcelable customer record holding a name and a mobile number, with Gson keys matching the field
 * names.
 */
package com.youzan.retail.common.sub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Member implements Parcelable {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;

    public Member() {
    }

    /**
     * Reads in the same order writeToParcel writes, name then mobile; changing one order without
     * the other would swap the two fields.
     */
    protected Member(Parcel in) {
        name = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
