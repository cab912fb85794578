/*
 * Wraps a single short URL string read from the JSON key shortUrl. It is parcelled as one string.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShortUrlBO implements Parcelable {

    @SerializedName("shortUrl")
    public String shortUrl;

    public ShortUrlBO() {
    }

    /**
     * Reads the one string writeToParcel writes. A null value comes back null.
     */
    protected ShortUrlBO(Parcel in) {
        shortUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shortUrl);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<ShortUrlBO> CREATOR = new Creator<ShortUrlBO>() {
        @Override
        public ShortUrlBO createFromParcel(Parcel source) {
            return new ShortUrlBO(source);
        }

        @Override
        public ShortUrlBO[] newArray(int size) {
            return new ShortUrlBO[size];
        }
    };
}
