/*
 * Wraps a customer profile that Gson fills from the JSON key customer_profile, and lets both the
 * wrapper and its nested profile travel through Android Parcels. The outer writeToParcel hands the
 * profile to its own writeToParcel. Reading goes through each CREATOR, which calls the matching
 * Parcel constructor, so each class must read its fields in the same order it writes them.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomerListBO implements Parcelable {

    @SerializedName("customer_profile")
    public CustomerProfileBO customerProfile;

    public CustomerListBO() {
    }

    /**
     * The nested class's loader lets the parcel find CustomerProfileBO.CREATOR, and a null profile
     * written by writeParcelable reads back as null.
     */
    protected CustomerListBO(Parcel in) {
        customerProfile = in.readParcelable(CustomerProfileBO.class.getClassLoader());
    }

    public static final Creator<CustomerListBO> CREATOR = new Creator<CustomerListBO>() {
        @Override
        public CustomerListBO createFromParcel(Parcel in) {
            return new CustomerListBO(in);
        }

        @Override
        public CustomerListBO[] newArray(int size) {
            return new CustomerListBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerProfile, flags);
    }

    @Keep
    public static class CustomerProfileBO implements Parcelable{

        @SerializedName("avatar_url")
        public String avatarUrl;

        public CustomerProfileBO() {
        }

        /**
         * Mirrors writeToParcel below: the single string comes back from the same slot, and a null
         * avatarUrl stays null.
         */
        protected CustomerProfileBO(Parcel in) {
            avatarUrl = in.readString();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatarUrl);
        }
    }
}
