/*
 * Holds the points settings, a ratio and an on/off flag, for Gson decoding and Parcel transfer;
 * isOpen() turns the integer flag into a boolean.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PointsSettingsDTO implements Parcelable {
    /**
     * Boxed so a missing ratio can stay null; writeValue and readValue carry that null through the
     * Parcel.
     */
    @SerializedName("ratio")
    public Long ratio;     // 积分抵现比例

    /**
     * @see #isOpen()
     */
    @SerializedName("is_open")
    public int isOpen;      // 积分是否启用

    public PointsSettingsDTO() {
    }

    protected PointsSettingsDTO(Parcel in) {
        ratio = (Long) in.readValue(Long.class.getClassLoader());
        isOpen = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the value 1 counts as open; 0 or any other number reads as closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(ratio);
        dest.writeInt(isOpen);
    }

    public static final Creator<PointsSettingsDTO> CREATOR = new Creator<PointsSettingsDTO>() {
        @Override
        public PointsSettingsDTO createFromParcel(Parcel in) {
            return new PointsSettingsDTO(in);
        }

        @Override
        public PointsSettingsDTO[] newArray(int size) {
            return new PointsSettingsDTO[size];
        }
    };
}
