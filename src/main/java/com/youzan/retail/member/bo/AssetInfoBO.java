/*
 * Carries a customer's points and stored balance. Gson fills it from JSON keys, and it passes
 * between Android components as a Parcelable. Both fields are boxed Long values, so a missing JSON
 * key leaves null, and the value-based parcel calls carry that null through.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AssetInfoBO implements Parcelable {

    @SerializedName("current_points")
    public Long currentPoints;
    @SerializedName("stored_balance_value")
    public Long balanceValue;

    public AssetInfoBO() {
    }

    public static final Creator<AssetInfoBO> CREATOR = new Creator<AssetInfoBO>() {
        @Override
        public AssetInfoBO createFromParcel(Parcel in) {
            return new AssetInfoBO(in);
        }

        @Override
        public AssetInfoBO[] newArray(int size) {
            return new AssetInfoBO[size];
        }
    };

    /**
     * Reads balance first, then points, which is the reverse of declaration order. This order must
     * stay in step with writeToParcel.
     */
    protected AssetInfoBO(Parcel in) {
        balanceValue = (Long)in.readValue(Long.class.getClassLoader());
        currentPoints = (Long)in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(balanceValue);
        dest.writeValue(currentPoints);
    }
}
