/*
 * Wraps a single route path string from JSON and decides from it whether the new value card path
 * applies.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ValueCardVersionRouteBO implements Parcelable {

    @SerializedName("routePath")
    public String routePath;


    protected ValueCardVersionRouteBO(Parcel in) {
        routePath = in.readString();
    }

    public ValueCardVersionRouteBO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 是否使用新储值卡 path
     */
    public static boolean isNewValueCard(String path) {
        // True only for exactly "SP_PPC" or "MIGRATING", compared case-sensitively; null or any
        // other path gives false. The | operator evaluates both sides, and each side guards
        // against null on its own.
        return (path != null && path.equals("SP_PPC")) | (path != null && path.equals("MIGRATING"));
    }

    public boolean isNewValueCard() {
        // Applies the static check to this object's routePath, so an unset path reads as false.
        return isNewValueCard(routePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routePath);
    }

    public static final Creator<ValueCardVersionRouteBO> CREATOR = new Creator<ValueCardVersionRouteBO>() {
        @Override
        public ValueCardVersionRouteBO createFromParcel(Parcel in) {
            return new ValueCardVersionRouteBO(in);
        }

        @Override
        public ValueCardVersionRouteBO[] newArray(int size) {
            return new ValueCardVersionRouteBO[size];
        }
    };
}
