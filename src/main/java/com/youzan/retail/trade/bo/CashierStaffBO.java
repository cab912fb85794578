/*
 * Describes one cashier staff member by name and admin id. It can be passed between Android
 * components as a Parcelable.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CashierStaffBO implements Parcelable {
    /**
     * Reads name and then adminId, the same order writeToParcel writes them; changing one order
     * without the other puts the values in the wrong fields.
     */
    protected CashierStaffBO(Parcel in) {
        name = in.readString();
        adminId = in.readLong();
    }

    /**
     * Two staff objects are equal when their adminId values match, whatever their names. Any other
     * type falls back to Object's identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj instanceof CashierStaffBO) {
            isEquals = ((CashierStaffBO) obj).adminId == this.adminId;
        } else {
            isEquals = super.equals(obj);
        }
        return isEquals;
    }

    public static final Creator<CashierStaffBO> CREATOR = new Creator<CashierStaffBO>() {
        @Override
        public CashierStaffBO createFromParcel(Parcel in) {
            return new CashierStaffBO(in);
        }

        @Override
        public CashierStaffBO[] newArray(int size) {
            return new CashierStaffBO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(adminId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String name;

    public long adminId;
}
