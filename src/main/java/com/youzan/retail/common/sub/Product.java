/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so an instance round-trips empty.
 */
package com.youzan.retail.common.sub;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    /**
     * The only constructor is protected and takes a Parcel, so instances come from CREATOR or from
     * subclasses.
     */
    protected Product(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
