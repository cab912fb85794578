/*
 * Wraps a single customer profile from a search result, parsed from the key customer. It is
 * parcelled as one nested Parcelable.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchBO implements Parcelable {

    @SerializedName("customer")
    public UserInfoBO customer;


    public SearchBO() {
    }

    protected SearchBO(Parcel in) {
        // The UserInfoBO class loader lets the nested CREATOR resolve. A customer written as null
        // reads back as null.
        customer = in.readParcelable(UserInfoBO.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.customer, flags);
    }

    public static final Creator<SearchBO> CREATOR = new Creator<SearchBO>() {
        @Override
        public SearchBO createFromParcel(Parcel in) {
            return new SearchBO(in);
        }

        @Override
        public SearchBO[] newArray(int size) {
            return new SearchBO[size];
        }
    };
}
