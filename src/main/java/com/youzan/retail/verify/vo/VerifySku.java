/*
 * Holds one key-value pair that VerifyHistory keeps in its sku list, parsed by Gson and parceled
 * as two strings, key then value.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VerifySku implements Parcelable {
    /**
     * The JSON keys are the short k and v; renaming the Java fields is harmless, but changing the
     * annotation strings breaks parsing.
     */
    @SerializedName("k")
    public String key;
    @SerializedName("v")
    public String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected VerifySku(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Creator<VerifySku> CREATOR = new Creator<VerifySku>() {
        @Override
        public VerifySku createFromParcel(Parcel source) {
            return new VerifySku(source);
        }

        @Override
        public VerifySku[] newArray(int size) {
            return new VerifySku[size];
        }
    };
}
