/*
 * Wraps a single short URL string that Gson fills from the shortUrl key, and it can be parcelled.
 * CommonTask.fetchShortUrl emits it once NetCarmenObjectTransformer has turned the response
 * wrapper into this type.
 */
package com.youzan.retail.home.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShortUrlBO implements Parcelable {
    @SerializedName("shortUrl")
    public String shortUrl;

    public ShortUrlBO() {
    }

    protected ShortUrlBO(Parcel in) {
        shortUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only shortUrl is written, and it may be null. readString in the parcel constructor gives
        // back null for a null that was written.
        dest.writeString(shortUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortUrlBO> CREATOR = new Creator<ShortUrlBO>() {
        @Override
        public ShortUrlBO createFromParcel(Parcel in) {
            return new ShortUrlBO(in);
        }

        @Override
        public ShortUrlBO[] newArray(int size) {
            return new ShortUrlBO[size];
        }
    };
}
