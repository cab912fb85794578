/*
 * Coupon model that Gson fills from snake_case JSON keys and that travels between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, using the same int, long or string width for each. The nested range
 * list goes through writeTypedList and comes back through createTypedArrayList with
 * RangeValueEntity's CREATOR. A new field must be added at the same position in both methods, or
 * every later field is read from the wrong bytes.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优惠券
 */
@Keep
public class CouponBO implements Parcelable {

    /**
     * id
     */
    @SerializedName("id")
    public long id;

    /**
     * 优惠金额
     */
    @SerializedName("discount")
    public long discount;

    /**
     * 优惠券类型
     */
    @SerializedName("preferential_type")
    public int preferentialType;

    /**
     * 买家id
     */
    @SerializedName("buyer_id")
    public long buyerId;

    /**
     * 优惠券模板id
     */
    @SerializedName("group_id")
    public long groupId;

    /**
     * 使用优惠券最低消费
     */
    @SerializedName("at_least")
    public long atLeast;

    /**
     * 生效时间
     */
    @SerializedName("term_begin_at")
    public long termBeginAt;

    /**
     * 失效时间
     */
    @SerializedName("term_end_at")
    public long termEndAt;

    /**
     * 优惠券面值
     */
    @SerializedName("value")
    public long value;

    /**
     * 是否可以与优惠互斥
     */
    @SerializedName("is_forbid_preference")
    public int isForbidPreference;

    /**
     * 是否可用
     */
    @SerializedName("can_use")
    public int canUse;

    /**
     * 优惠券名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 线上生效范围类型
     */
    @SerializedName("online_range_type")
    public int onlineRangeType;

    /**
     * 线下生效范围类型
     */
    @SerializedName("offline_range_type")
    public int offlineRangeType;

    /**
     * 线下生效范围 id名称列表
     */
    @SerializedName("offline_range_value")
    public List<RangeValueEntity> offlineRangeValue;

    /**
     * 描述
     */
    @SerializedName("coupon_desc")
    public String couponDesc;

    /**
     * 不可用原因
     */
    @SerializedName("un_available_reason")
    public String unAvailableReason;

    /**
     * One offline range entry as an id and a name pair. It is parcelled as an int followed by a
     * string.
     */
    @Keep
    public static class RangeValueEntity implements Parcelable {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;

        /**
         * The no-argument constructor lets Gson and callers create an empty entry.
         */
        public RangeValueEntity() {
        }

        /**
         * Reads the int, then the string, which is the order writeToParcel uses.
         */
        protected RangeValueEntity(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        /**
         * Used by CouponBO's Parcel constructor to rebuild each list element.
         */
        public static final Creator<RangeValueEntity> CREATOR =
                new Creator<RangeValueEntity>() {
                    @Override
                    public RangeValueEntity createFromParcel(Parcel in) {
                        return new RangeValueEntity(in);
                    }

                    @Override
                    public RangeValueEntity[] newArray(int size) {
                        return new RangeValueEntity[size];
                    }
                };

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the reads in the Parcel constructor above.
            dest.writeInt(id);
            dest.writeString(name);
        }

    }

    /**
     * The no-argument constructor is needed because the class also defines a Parcel constructor,
     * and Gson and callers create coupons without a parcel.
     */
    public CouponBO() {
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position. Reading a long where an int
     * was written would shift every following field.
     */
    protected CouponBO(Parcel in) {
        id = in.readLong();
        discount = in.readLong();
        preferentialType = in.readInt();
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
        // A null list was written as a negative count, and createTypedArrayList then returns null,
        // so null survives the round trip and is not turned into an empty list.
        offlineRangeValue = in.createTypedArrayList(RangeValueEntity.CREATOR);
        couponDesc = in.readString();
        unAvailableReason = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a coupon.
     */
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
        // This write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeLong(discount);
        dest.writeInt(preferentialType);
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
        // Writes the element count and then each entry through RangeValueEntity.writeToParcel. A
        // null list writes only a negative count.
        dest.writeTypedList(offlineRangeValue);
        dest.writeString(couponDesc);
        dest.writeString(unAvailableReason);
    }
}
