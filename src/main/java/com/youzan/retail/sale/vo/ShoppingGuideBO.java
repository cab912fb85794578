/*
 * Carries a shopping guide's admin id and name. The fields are mapped by Gson name and passed
 * between components as a Parcelable. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.youzan.retail.sale.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShoppingGuideBO implements Parcelable {
    @SerializedName("adminId")
    public long adminId;
    @SerializedName("name")
    public String name;

    /**
     * This is the class's only declared constructor. It must read adminId and then name, the same
     * order writeToParcel uses.
     */
    protected ShoppingGuideBO(Parcel in) {
        adminId = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(adminId);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<ShoppingGuideBO> CREATOR = new Creator<ShoppingGuideBO>() {
        @Override
        public ShoppingGuideBO createFromParcel(Parcel source) {
            return new ShoppingGuideBO(source);
        }

        @Override
        public ShoppingGuideBO[] newArray(int size) {
            return new ShoppingGuideBO[size];
        }
    };
}
