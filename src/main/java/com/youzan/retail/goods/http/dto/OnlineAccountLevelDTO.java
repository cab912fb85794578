/*
 * An account level with an id and name, filled by Gson and passed as a Parcelable. Its two fields
 * are written and read in the same order, first id then levelName.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineAccountLevelDTO implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("levelName")
    public String levelName;

    /**
     * A no-argument constructor, so an empty instance can be created and filled field by field.
     */
    public OnlineAccountLevelDTO() {

    }

    /**
     * Reads the long before the string, matching the order in writeToParcel; swapping either side
     * would corrupt both fields.
     */
    protected OnlineAccountLevelDTO(Parcel in) {
        id = in.readLong();
        levelName = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays when reading a parcel.
     */
    public static final Creator<OnlineAccountLevelDTO> CREATOR = new Creator<OnlineAccountLevelDTO>() {
        @Override
        public OnlineAccountLevelDTO createFromParcel(Parcel in) {
            return new OnlineAccountLevelDTO(in);
        }

        @Override
        public OnlineAccountLevelDTO[] newArray(int size) {
            return new OnlineAccountLevelDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(levelName);
    }
}
