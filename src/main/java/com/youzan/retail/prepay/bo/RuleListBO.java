/*
 * Holds one page of a JSON list response (total, page number, page size and a list of summary
 * rows) and makes it Parcelable. Each row carries a SKU name and price, a version, an overall
 * is_valid flag and, for each of points, card and coupon, a nullable count plus an int validity
 * flag. Each class writes and reads its fields in one fixed order shared by writeToParcel and its
 * Parcel constructor, and the row list goes through writeList and readList.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RuleListBO implements Parcelable {

    /**
     * total comes straight from the JSON and is not checked against data.size().
     */
    @SerializedName("total")
    public int total;
    @SerializedName("page_no")
    public int pageNo;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("data")
    public List<DataEntity> data;

    public RuleListBO() {
    }

    protected RuleListBO(Parcel in) {
        total = in.readInt();
        pageNo = in.readInt();
        pageSize = in.readInt();
        // The list is created before reading because readList adds into an existing list, so data
        // is never null after unparceling, even when it was null when written.
        data = new ArrayList<>();
        // writeList records each row's class name, so the loader must be able to find DataEntity.
        in.readList(data, DataEntity.class.getClassLoader());
    }

    public static final Creator<RuleListBO> CREATOR = new Creator<RuleListBO>() {
        @Override
        public RuleListBO createFromParcel(Parcel in) {
            return new RuleListBO(in);
        }

        @Override
        public RuleListBO[] newArray(int size) {
            return new RuleListBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints go first and the list last; the constructor depends on this order.
        dest.writeInt(this.total);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeList(this.data);
    }

    /**
     * The per-part counts are Integer so that null means the key was absent, while the *_is_valid
     * flags are ints that default to 0.
     */
    @Keep
    public static class DataEntity implements Parcelable {

        @SerializedName("sku_name")
        public String skuName;
        @SerializedName("coupon_number")
        public Integer couponNumber;
        @SerializedName("version")
        public String version;
        @SerializedName("coupon_is_valid")
        public int couponIsValid;
        @SerializedName("card_is_valid")
        public int cardIsValid;
        @SerializedName("id")
        public long id;
        @SerializedName("points_number")
        public Integer pointsNumber;
        @SerializedName("points_is_valid")
        public int pointsIsValid;
        @SerializedName("sku_price")
        public long skuPrice;
        @SerializedName("card_number")
        public Integer cardNumber;
        @SerializedName("is_valid")
        public int isValid;

        public DataEntity() {
        }

        /**
         * Reads isValid, skuName, skuPrice, id and version, then the points, card and coupon
         * pairs, each count through readValue followed by its flag through readInt; writeToParcel
         * must match this one for one.
         */
        protected DataEntity(Parcel in) {
            isValid = in.readInt();
            skuName = in.readString();
            skuPrice = in.readLong();
            id = in.readLong();
            version = in.readString();
            pointsNumber = (Integer) in.readValue(Integer.class.getClassLoader());
            pointsIsValid = in.readInt();
            cardNumber = (Integer) in.readValue(Integer.class.getClassLoader());
            cardIsValid = in.readInt();
            couponNumber = (Integer) in.readValue(Integer.class.getClassLoader());
            couponIsValid = in.readInt();
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.isValid);
            dest.writeString(this.skuName);
            dest.writeLong(this.skuPrice);
            dest.writeLong(this.id);
            dest.writeString(this.version);
            // writeValue carries a null count with a type tag, which writeInt could not.
            dest.writeValue(this.pointsNumber);
            dest.writeInt(this.pointsIsValid);
            dest.writeValue(this.cardNumber);
            dest.writeInt(this.cardIsValid);
            dest.writeValue(this.couponNumber);
            dest.writeInt(this.couponIsValid);
        }
    }
}
