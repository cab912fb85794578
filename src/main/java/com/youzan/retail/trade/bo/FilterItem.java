/*
 * A named filter option identified by a long id. It can be used in hash-based collections and
 * passed as a Parcelable.
 */
package com.youzan.retail.trade.bo;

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

    public FilterItem(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Equality looks only at id, so two items with the same id but different names are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof FilterItem
                && ((FilterItem) obj).id == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, which stays
        // consistent with equals because both use only id. For example, id 5 hashes to 5 and id
        // 2^32 hashes to 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(id);
    }
}
