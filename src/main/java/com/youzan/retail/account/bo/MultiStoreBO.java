/*
 * A store with an id and name, filled by Gson from the JSON keys "id" and "name" and passed
 * between Android components as a Parcelable. The Parcel constructor reads the fields in the order
 * writeToParcel writes them.
 */
package com.youzan.retail.account.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keeps the class and its fields through code shrinking so the reflective Gson mapping still finds
 * them.
 */
@Keep
public class MultiStoreBO implements Parcelable{

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    /**
     * Reads name, then id, matching the write order; swapping either side corrupts both fields.
     */
    protected MultiStoreBO(Parcel in) {
        name = in.readString();
        id = in.readLong();
    }

    public static final Creator<MultiStoreBO> CREATOR = new Creator<MultiStoreBO>() {
        @Override
        public MultiStoreBO createFromParcel(Parcel in) {
            return new MultiStoreBO(in);
        }

        @Override
        public MultiStoreBO[] newArray(int size) {
            return new MultiStoreBO[size];
        }
    };

    /**
     * Lets Gson and callers create an empty instance.
     */
    public MultiStoreBO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, then id; keep this in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(id);
    }
}
