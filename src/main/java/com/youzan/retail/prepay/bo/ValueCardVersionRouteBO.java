/*
 * Holds a routePath string from the JSON, decides from it whether the route is one of two
 * recognised values, and carries the string across a Parcel.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ValueCardVersionRouteBO implements Parcelable {

    /** valueCard server */
    public static  final String SP_PPC = "SP_PPC";
    /**
     * Second routePath value for which isNewValueCard returns true, besides SP_PPC.
     */
    public static final String MIGRATING = "MIGRATING";

    @SerializedName("routePath")
    public String routePath;

    public ValueCardVersionRouteBO() {
    }

    protected ValueCardVersionRouteBO(Parcel in) {
        routePath = in.readString();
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

    public static boolean isNewValueCard(String routePath) {
        // | binds tighter than &&, so this reads as routePath != null && (equals SP_PPC | equals
        // MIGRATING); null gives false, "SP_PPC" or "MIGRATING" gives true, and any other string,
        // including a different case, gives false.
        return routePath != null && routePath.equals(SP_PPC) | routePath.equals(MIGRATING);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 是否显示新储值卡页面 */
    public boolean isNewValueCard(){
        // Delegates to the static check with this object's routePath, so a null routePath gives
        // false.
        return isNewValueCard(routePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routePath);
    }
}
