/*
 * Carries a name and a nullable Long id between components as a Parcelable, reading the fields in
 * the same order that writeToParcel writes them. It has no SerializedName annotations.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SelffetchPointsBO implements Parcelable {

    public String name;
    public Long id;

    public SelffetchPointsBO() {
    }

    protected SelffetchPointsBO(Parcel in) {
        name = in.readString();
        // The id goes through readValue/writeValue, so a null id round-trips as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(id);
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator<SelffetchPointsBO> CREATOR = new Creator<SelffetchPointsBO>() {
        @Override
        public SelffetchPointsBO createFromParcel(Parcel in) {
            return new SelffetchPointsBO(in);
        }

        @Override
        public SelffetchPointsBO[] newArray(int size) {
            return new SelffetchPointsBO[size];
        }
    };
}
