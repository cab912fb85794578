/*
 * Carries the member points settings, a ratio and an open flag, read by Gson from the ratio and
 * is_open keys and passable between Android components as a Parcelable. The Parcel constructor
 * must read fields in the same order writeToParcel writes them: ratio first through writeValue,
 * which lets a null ratio survive, then isOpen as an int. CREATOR routes unparcelling through that
 * constructor.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 会员积分设置
 *
 */
@Keep
public class PointsSettingsDTO implements Parcelable {

    /*
     * 积分比率
     */
    @SerializedName("ratio")
    public Long ratio;
    @SerializedName("is_open")
    public int isOpen;

    public PointsSettingsDTO() {
    }

    protected PointsSettingsDTO(Parcel in) {
        this.ratio = (Long) in.readValue(Long.class.getClassLoader());
        this.isOpen = in.readInt();
    }

    public boolean isOpen() {
        // Only the value 1 counts as open; 0 and any other value are closed.
        return isOpen == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.ratio);
        dest.writeInt(this.isOpen);
    }

    public static final Parcelable.Creator<PointsSettingsDTO> CREATOR =
            new Parcelable.Creator<PointsSettingsDTO>() {
                @Override
                public PointsSettingsDTO createFromParcel(Parcel source) {
                    return new PointsSettingsDTO(source);
                }

                @Override
                public PointsSettingsDTO[] newArray(int size) {
                    return new PointsSettingsDTO[size];
                }
            };

}
