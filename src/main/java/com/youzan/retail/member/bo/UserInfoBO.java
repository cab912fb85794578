/*
 * Describes a customer record decoded from the JSON keys in its annotations and parcelled for
 * transfer between Android components. The Parcel constructor and writeToParcel share one fixed
 * field order. CREATOR uses that constructor to rebuild objects.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserInfoBO implements Parcelable {

    @SerializedName("id")
    public long id;

    @SerializedName("buyer_id")
    public long buyId;

    @SerializedName("yz_mall_fans_id")
    public long fansId;

    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("member_created_at")
    public long memberCreatedAt;

    //是否为会员
    @SerializedName("is_member")
    public int isMember;


    protected UserInfoBO(Parcel in) {
        // The nine values are read in the order written: five longs, the strings name and mobile,
        // another long, then isMember as an int. A change on either side must be mirrored on the
        // other.
        id = in.readLong();
        buyId = in.readLong();
        fansId = in.readLong();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        name = in.readString();
        mobile = in.readString();
        memberCreatedAt = in.readLong();
        isMember = in.readInt();
    }

    public UserInfoBO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(buyId);
        dest.writeLong(fansId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // Either string may be null; Parcel.writeString records the null and readString returns it
        // again.
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(memberCreatedAt);
        dest.writeInt(isMember);
    }

    public static final Creator<UserInfoBO> CREATOR = new Creator<UserInfoBO>() {
        @Override
        public UserInfoBO createFromParcel(Parcel in) {
            return new UserInfoBO(in);
        }

        @Override
        public UserInfoBO[] newArray(int size) {
            return new UserInfoBO[size];
        }
    };
}
