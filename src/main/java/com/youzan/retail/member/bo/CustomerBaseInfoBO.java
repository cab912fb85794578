/*
 * Holds a customer's basic record: the nested profile, a membership flag, contact fields,
 * timestamps and two ids. Gson parses it, and it is parceled for hand-off between components. The
 * profile is written as a nested Parcelable, so the profile's own field order travels inside this
 * object's parcel.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomerBaseInfoBO  implements Parcelable{

    @SerializedName("customer_profile")
    public CustomerProfileBO customerProfile;
    @SerializedName("is_member")
    public int isMember;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("yz_mall_fans_id")
    public int yzMallFansId;
    @SerializedName("buyer_id")
    public int buyerId;

    public CustomerBaseInfoBO() {
    }

    /**
     * Reads the profile first, using CustomerProfileBO's class loader so the nested CREATOR can be
     * found. A null profile written by writeParcelable reads back as null.
     */
    protected CustomerBaseInfoBO(Parcel in) {
        customerProfile = in.readParcelable(CustomerProfileBO.class.getClassLoader());
        isMember = in.readInt();
        updatedAt = in.readLong();
        mobile = in.readString();
        name = in.readString();
        createdAt = in.readLong();
        yzMallFansId = in.readInt();
        buyerId = in.readInt();
    }

    public static final Creator<CustomerBaseInfoBO> CREATOR = new Creator<CustomerBaseInfoBO>() {
        @Override
        public CustomerBaseInfoBO createFromParcel(Parcel in) {
            return new CustomerBaseInfoBO(in);
        }

        @Override
        public CustomerBaseInfoBO[] newArray(int size) {
            return new CustomerBaseInfoBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the profile with the same flags that were passed in, then the scalars in the exact
     * order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerProfile, flags);
        dest.writeInt(isMember);
        dest.writeLong(updatedAt);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeLong(createdAt);
        dest.writeInt(yzMallFansId);
        dest.writeInt(buyerId);
    }
}
