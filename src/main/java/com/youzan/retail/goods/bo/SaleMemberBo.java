/*
 * Carries a member's ids, name, mobile, stored balance and points between Android components as a
 * Parcelable. @Keep stops the class and its members from being removed or renamed when the code is
 * shrunk.
 */
package com.youzan.retail.goods.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SaleMemberBo implements Parcelable {
    public long id;
    public long buyId;
    public String name;
    public String mobile;
    public long storedBalance;
    public long currentPoints;

    public SaleMemberBo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods together.
     */
    protected SaleMemberBo(Parcel in) {
        id = in.readLong();
        buyId = in.readLong();
        name = in.readString();
        mobile = in.readString();
        storedBalance = in.readLong();
        currentPoints = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(buyId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(storedBalance);
        dest.writeLong(currentPoints);
    }

    public static final Creator<SaleMemberBo> CREATOR = new Creator<SaleMemberBo>() {
        @Override
        public SaleMemberBo createFromParcel(Parcel in) {
            return new SaleMemberBo(in);
        }

        @Override
        public SaleMemberBo[] newArray(int size) {
            return new SaleMemberBo[size];
        }
    };
}
