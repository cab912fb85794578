/*
 * Models one coupon as Gson receives it: its validity window, threshold, discount, range types, a
 * usability flag with an unavailability reason, and a list of offline range entries. The object
 * travels between components as a Parcelable, and the nested RangeValueEntity list is parceled as
 * a typed list through that entity's CREATOR. writeToParcel fixes the parcel order and the Parcel
 * constructor reads it back in the same order. That order differs from the field declaration
 * order, so a new field must go in at the same position in both methods.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CouponBO implements Parcelable{

    @SerializedName("date_type")
    public int dateType;
    @SerializedName("value")
    public long value;
    @SerializedName("buyer_id")
    public long buyerId;
    @SerializedName("term_begin_at")
    public long termBeginAt;
    @SerializedName("group_id")
    public long groupId;
    @SerializedName("term_end_at")
    public long termEndAt;
    @SerializedName("at_least")
    public long atLeast;
    @SerializedName("name")
    public String name;
    @SerializedName("discount")
    public int discount;
    @SerializedName("id")
    public long id;
    @SerializedName("preferential_type")
    public int preferentialType;
    @SerializedName("is_forbid_preference")
    public int isForbidPreference;
    @SerializedName("coupon_desc")
    public String couponDesc;
    @SerializedName("online_range_type")
    public int onlineRangeType;
    @SerializedName("offline_range_type")
    public int offlineRangeType;
    @SerializedName("can_use")
    public int canUse;
    @SerializedName("un_available_reason")
    public String unAvailableReason;
    /**
     * Each element is parceled by RangeValueEntity itself. A null list written here comes back as
     * null rather than empty.
     */
    @SerializedName("offline_range_value")
    public List<RangeValueEntity> offlineRangeValue;

    public CouponBO() {
    }

    /**
     * Reads id, discount, preferentialType and dateType, then the longs, the two flags, name, the
     * range types, the range list and the two strings. This sequence is the contract with
     * writeToParcel below.
     */
    protected CouponBO(Parcel in) {
        id = in.readLong();
        discount = in.readInt();
        preferentialType = in.readInt();
        dateType = in.readInt();
        buyerId = in.readLong();
        groupId = in.readLong();
        atLeast = in.readLong();
        termBeginAt = in.readLong();
        termEndAt = in.readLong();
        value = in.readLong();
        isForbidPreference = in.readInt();
        canUse = in.readInt();
        name = in.readString();
        onlineRangeType = in.readInt();
        offlineRangeType = in.readInt();
        // Rebuilds the list through RangeValueEntity.CREATOR, so the writing side must have used
        // writeTypedList.
        offlineRangeValue = in.createTypedArrayList(RangeValueEntity.CREATOR);
        couponDesc = in.readString();
        unAvailableReason = in.readString();


    }

    public static final Creator<CouponBO> CREATOR = new Creator<CouponBO>() {
        @Override
        public CouponBO createFromParcel(Parcel in) {
            return new CouponBO(in);
        }

        @Override
        public CouponBO[] newArray(int size) {
            return new CouponBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(discount);
        dest.writeInt(preferentialType);
        dest.writeInt(dateType);
        dest.writeLong(buyerId);
        dest.writeLong(groupId);
        dest.writeLong(atLeast);
        dest.writeLong(termBeginAt);
        dest.writeLong(termEndAt);
        dest.writeLong(value);
        dest.writeInt(isForbidPreference);
        dest.writeInt(canUse);
        dest.writeString(name);
        dest.writeInt(onlineRangeType);
        dest.writeInt(offlineRangeType);
        // Writes a count followed by each element's own fields, which createTypedArrayList reads
        // back in the constructor.
        dest.writeTypedList(offlineRangeValue);
        dest.writeString(couponDesc);
        dest.writeString(unAvailableReason);
    }

    /**
     * Names one offline range entry by id and name. Its parcel holds the int id followed by the
     * name.
     */
    @Keep
    public static class RangeValueEntity implements Parcelable {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;

        public RangeValueEntity() {
        }

        protected RangeValueEntity(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        public static final Creator<RangeValueEntity> CREATOR = new Creator<RangeValueEntity>() {
            @Override
            public RangeValueEntity createFromParcel(Parcel in) {
                return new RangeValueEntity(in);
            }

            @Override
            public RangeValueEntity[] newArray(int size) {
                return new RangeValueEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }
    }
}
