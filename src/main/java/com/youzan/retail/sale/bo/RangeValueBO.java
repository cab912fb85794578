/*
 * Lets a promotion range entry travel inside Parcels, such as intent or bundle extras; CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.youzan.retail.sale.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * One goods entry of a promotion's range (offline_range_value): the goods id and its name.
 * Parcelled as id, then name.
 */
@Keep
public class RangeValueBO implements Parcelable {
    public int id;
    public String name;

    public RangeValueBO() {
    }

    /**
     * Must read in the same order writeToParcel writes, or id and name come back mixed up.
     */
    protected RangeValueBO(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Parcelable requires this static field to unparcel the class.
     */
    public static final Creator<RangeValueBO> CREATOR = new Creator<RangeValueBO>() {
        @Override
        public RangeValueBO createFromParcel(Parcel in) {
            return new RangeValueBO(in);
        }

        @Override
        public RangeValueBO[] newArray(int size) {
            return new RangeValueBO[size];
        }
    };
}
