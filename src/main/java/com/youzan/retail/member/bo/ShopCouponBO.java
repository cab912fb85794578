/*
 * Holds one shop coupon definition parsed from JSON. It covers type, value and discount, validity
 * dates, usage flags, stock, and the offline range entries. It crosses component boundaries as a
 * Parcel. writeToParcel and the Parcel constructor use one fixed sequence that differs from the
 * declaration order: the offline range list sits between atLeast and the two range types. Any
 * field change must update both sides at the same position.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShopCouponBO implements Parcelable {

    @SerializedName("preferential_type")
    public int preferentialType;
    @SerializedName("discount")
    public int discount;
    @SerializedName("date_type")
    public int dateType;
    @SerializedName("term_begin_at")
    public long termBeginAt;
    @SerializedName("is_share")
    public int isShare;
    @SerializedName("is_forbid_preference")
    public int isForbidPreference;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("fetch_url")
    public String fetchUrl;
    @SerializedName("appoint_type")
    public int appointType;
    @SerializedName("term_end_at")
    public long termEndAt;
    @SerializedName("alias")
    public String alias;
    @SerializedName("condition_desc")
    public String conditionDesc;
    @SerializedName("fixed_term")
    public int fixedTerm;
    @SerializedName("id")
    public int id;
    @SerializedName("date_desc")
    public String dateDesc;
    @SerializedName("value")
    public long value;
    @SerializedName("name")
    public String name;
    @SerializedName("stock")
    public int stock;
    /**
     * class is a Java keyword, so the JSON key "class" is mapped to this field name instead.
     */
    @SerializedName("class")
    public String classX;
    @SerializedName("fixed_begin_term")
    public int fixedBeginTerm;
    @SerializedName("at_least")
    public int atLeast;
    @SerializedName("online_range_type")
    public int onlineRangeType;
    @SerializedName("offline_range_type")
    public int offlineRangeType;
    /**
     * A list of id-only entries. It is parcelled with untyped writeList and readList, so each
     * element is written by its runtime type.
     */
    @SerializedName("offline_range_value")
    public List<OfflineRangeValueEntity> offlineRangeValue;

    public ShopCouponBO() {
    }

    /**
     * Must match writeToParcel exactly, including each read's width: readLong for the timestamps
     * and value, readInt for the flags and counts. One mismatch shifts every later field.
     */
    protected ShopCouponBO(Parcel in) {
        preferentialType = in.readInt();
        discount = in.readInt();
        dateType = in.readInt();
        termBeginAt = in.readLong();
        isShare = in.readInt();
        isForbidPreference = in.readInt();
        createdAt = in.readLong();
        fetchUrl = in.readString();
        appointType = in.readInt();
        termEndAt = in.readLong();
        alias = in.readString();
        conditionDesc = in.readString();
        fixedTerm = in.readInt();
        id = in.readInt();
        dateDesc = in.readString();
        value = in.readLong();
        name = in.readString();
        stock = in.readInt();
        classX = in.readString();
        fixedBeginTerm = in.readInt();
        atLeast = in.readInt();
        // readList fills an existing list, so offlineRangeValue is a non-empty or empty list after
        // unparcelling, never null, even when null was written.
        offlineRangeValue = new ArrayList<>();
        in.readList(offlineRangeValue, OfflineRangeValueEntity.class.getClassLoader());
        // The range types are read after the list because writeToParcel writes them after it, not
        // where they are declared.
        onlineRangeType = in.readInt();
        offlineRangeType = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.preferentialType);
        dest.writeInt(this.discount);
        dest.writeInt(this.dateType);
        dest.writeLong(this.termBeginAt);
        dest.writeInt(this.isShare);
        dest.writeInt(this.isForbidPreference);
        dest.writeLong(this.createdAt);
        dest.writeString(this.fetchUrl);
        dest.writeInt(this.appointType);
        dest.writeLong(this.termEndAt);
        dest.writeString(this.alias);
        dest.writeString(this.conditionDesc);
        dest.writeInt(this.fixedTerm);
        dest.writeInt(this.id);
        dest.writeString(this.dateDesc);
        dest.writeLong(this.value);
        dest.writeString(this.name);
        dest.writeInt(this.stock);
        dest.writeString(this.classX);
        dest.writeInt(this.fixedBeginTerm);
        dest.writeInt(this.atLeast);
        // writeList parcels each element by its runtime type, so OfflineRangeValueEntity elements
        // must be parcelable or serializable values, or writing throws.
        dest.writeList(this.offlineRangeValue);
        dest.writeInt(this.onlineRangeType);
        dest.writeInt(this.offlineRangeType);
    }


    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ShopCouponBO> CREATOR = new Creator<ShopCouponBO>() {
        @Override
        public ShopCouponBO createFromParcel(Parcel in) {
            return new ShopCouponBO(in);
        }

        @Override
        public ShopCouponBO[] newArray(int size) {
            return new ShopCouponBO[size];
        }
    };

    /**
     * Serializable rather than Parcelable. writeList therefore stores each entry through Java
     * serialization, and readList restores it the same way.
     */
    public static class OfflineRangeValueEntity implements Serializable {

        @SerializedName("id")
        public int id;
    }
}
