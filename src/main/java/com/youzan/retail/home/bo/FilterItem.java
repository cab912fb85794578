/*
 * Holds a named filter option keyed by a numeric id and makes it a Parcelable for passing between
 * Android components. The parcel constructor reads name and then id, in the same order that
 * writeToParcel writes them.
 */
package com.youzan.retail.home.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class FilterItem implements Parcelable {
    public String name;
    public long id;

    public FilterItem() {
    }

    protected FilterItem(Parcel in) {
        name = in.readString();
        id = in.readLong();
    }

    public FilterItem(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(id);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at id, so two items with different names but the same id are equal.
        // A null argument, or one that is not a FilterItem, gives false.
        return obj != null && obj instanceof FilterItem && ((FilterItem) obj).id == id;
    }
}
