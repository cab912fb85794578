/*
 * Holds a member's customer record and asset figures as Gson maps them from the customer_info and
 * asset_info JSON objects, and carries all three classes across Android Parcels. The outer
 * writeToParcel writes the customer object and then the asset object, and each one delegates to
 * its own writeToParcel. The Parcel constructor reads them back in that same order. Each nested
 * class keeps its own field sequence, so a new field must be added at the same position in both
 * its Parcel constructor and its writeToParcel.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberDetailBO implements Parcelable {

    @SerializedName("customer_info")
    public UserInfoBO customerInfo;

    @SerializedName("asset_info")
    public AssetInfoBO assetInfoBO;

    public MemberDetailBO() {
    }

    /**
     * The two reads follow the write order in writeToParcel, customer first and assets second.
     * Each read uses its nested class's loader so the matching CREATOR is found, and a null object
     * written here reads back as null.
     */
    protected MemberDetailBO(Parcel in) {
        customerInfo = in.readParcelable(UserInfoBO.class.getClassLoader());
        assetInfoBO = in.readParcelable(AssetInfoBO.class.getClassLoader());
    }

    public static final Creator<MemberDetailBO> CREATOR = new Creator<MemberDetailBO>() {
        @Override
        public MemberDetailBO createFromParcel(Parcel in) {
            return new MemberDetailBO(in);
        }

        @Override
        public MemberDetailBO[] newArray(int size) {
            return new MemberDetailBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerInfo, flags);
        dest.writeParcelable(assetInfoBO, flags);
    }

    @Keep
    public static class UserInfoBO implements Parcelable {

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
        @SerializedName("is_member")
        public int isMember;

        public UserInfoBO() {
        }

        /**
         * Reads the nine fields in exactly the order writeToParcel writes them: five longs, two
         * strings, one more long, then the int. Any change to one sequence must be made to the
         * other, or every later field is read from the wrong slot.
         */
        protected UserInfoBO(Parcel in) {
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
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeLong(memberCreatedAt);
            dest.writeInt(isMember);
        }
    }

    @Keep
    public static class AssetInfoBO implements Parcelable {

        /**
         * This is a boxed Long, so a response without stored_balance_value leaves it null after
         * Gson parsing, where a primitive long would silently hold 0.
         */
        @SerializedName("stored_balance_value")
        public Long balanceValue;

        @SerializedName("current_points")
        public long currentPoints;


        public AssetInfoBO() {
        }

        protected AssetInfoBO(Parcel in) {
            // readValue pairs with writeValue, which stores a type marker with the value, so a
            // null balance survives the round trip. currentPoints is a primitive and uses plain
            // readLong.
            balanceValue = (Long) in.readValue(Long.class.getClassLoader());
            currentPoints = in.readLong();
        }

        public static final Creator<AssetInfoBO> CREATOR = new Creator<AssetInfoBO>() {
            @Override
            public AssetInfoBO createFromParcel(Parcel in) {
                return new AssetInfoBO(in);
            }

            @Override
            public AssetInfoBO[] newArray(int size) {
                return new AssetInfoBO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(balanceValue);
            dest.writeLong(currentPoints);
        }
    }
}
