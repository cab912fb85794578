/*
 * An account tag with an id and name, filled by Gson and passed as a Parcelable. The id is written
 * first and the name second, and the parcel constructor reads them back in that order.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineAccountTagDTO implements Parcelable {
    /**
     * The Java field is id, but the JSON key is tagId.
     */
    @SerializedName("tagId")
    public long id;
    @SerializedName("tagName")
    public String tagName;

    /**
     * A no-argument constructor, so an empty instance can be created and filled field by field.
     */
    public OnlineAccountTagDTO() {

    }

    /**
     * Reads in the same order writeToParcel writes, first the long and then the string.
     */
    protected OnlineAccountTagDTO(Parcel in) {
        id = in.readLong();
        tagName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild tags and arrays of tags from a parcel.
     */
    public static final Creator<OnlineAccountTagDTO> CREATOR = new Creator<OnlineAccountTagDTO>() {
        @Override
        public OnlineAccountTagDTO createFromParcel(Parcel in) {
            return new OnlineAccountTagDTO(in);
        }

        @Override
        public OnlineAccountTagDTO[] newArray(int size) {
            return new OnlineAccountTagDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(tagName);
    }
}
