/*
 * Wraps one page of bale records with a flag for whether more pages exist, for Gson decoding and
 * for Parcel transfer.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BaleListDTO implements Parcelable{
    @SerializedName(value="has_next", alternate = "hasNext")
    public boolean hasNext;
    @SerializedName("items")
    public List<BaleDTO> baleList;

    public BaleListDTO() {
    }

    protected BaleListDTO(Parcel in) {
        // The flag is stored as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        hasNext = in.readByte() != 0;
        // Items are rebuilt one by one with BaleDTO.CREATOR, matching writeTypedList on the
        // writing side.
        baleList = in.createTypedArrayList(BaleDTO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeTypedList(baleList);
    }

    public static final Creator<BaleListDTO> CREATOR = new Creator<BaleListDTO>() {
        @Override
        public BaleListDTO createFromParcel(Parcel in) {
            return new BaleListDTO(in);
        }

        @Override
        public BaleListDTO[] newArray(int size) {
            return new BaleListDTO[size];
        }
    };
}
