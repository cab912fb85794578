/*
 * Holds one pre-sale goods record that Gson fills from the JSON keys named in the annotations, and
 * lets it travel between Android components as a Parcelable. The outer object writes its scalar
 * and string fields first and then the two nested objects, Extra and ExtraMap. Each nested object
 * parcels its own fields through its own CREATOR. The Parcel constructor and writeToParcel must
 * use the same field order and types, because a Parcel carries no field names, and reordering only
 * one side shifts every later value.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming the class, which Gson reaches through
 * reflection.
 */
@Keep
public class PreSaleOrderBO implements Parcelable {


    @SerializedName("extra")
    public Extra extra;

    @SerializedName("mark")
    public int mark;

    @SerializedName("goods_no")
    public String goodsNo;

    @SerializedName("points_price")

    public long pointsPrice;

    @SerializedName("etd_type")
    public int etdType;

    @SerializedName("class2")
    public String class2;

    @SerializedName("class1")
    public int class1;

    @SerializedName("is_virtual")
    public int isVirtual;

    @SerializedName("quota")
    public int quota;

    @SerializedName("pre_sale")
    public int preSale;

    @SerializedName("buy_way")
    public int buyWay;

    @SerializedName("supplier_kdt_id")
    public int supplierKdtId;

    @SerializedName("etd_days")
    public int etdDays;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("alias")
    public String alias;

    @SerializedName("supplier_goods_id")
    public int supplierGoodsId;

    @SerializedName("")
    public ExtraMap extraMap;

    @SerializedName("etd_start")
    public long etdStart;

    @SerializedName("goods_id")
    public long goodsId;

    @SerializedName("title")
    public String title;

    /**
     * Rebuilds instances from a Parcel by calling the protected constructor; newArray only
     * allocates an array of nulls for the framework.
     */
    public static final Creator<PreSaleOrderBO> CREATOR = new Creator<PreSaleOrderBO>() {
        @Override
        public PreSaleOrderBO createFromParcel(Parcel in) {
            return new PreSaleOrderBO(in);
        }

        @Override
        public PreSaleOrderBO[] newArray(int size) {
            return new PreSaleOrderBO[size];
        }
    };

    /**
     * Used by Gson and by callers that set the public fields directly; every field starts at its
     * Java default.
     */
    public PreSaleOrderBO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order: goodsId comes first and extra comes last.
     */
    protected PreSaleOrderBO(Parcel in) {
        goodsId = in.readLong();
        goodsNo = in.readString();
        imgUrl = in.readString();
        isVirtual = in.readInt();
        mark = in.readInt();
        pointsPrice = in.readLong();
        preSale = in.readInt();
        quota = in.readInt();
        supplierGoodsId = in.readInt();
        supplierKdtId = in.readInt();
        title = in.readString();
        alias = in.readString();
        buyWay = in.readInt();
        class1 = in.readInt();
        class2 = in.readString();
        etdDays = in.readInt();
        etdStart = in.readLong();
        etdType = in.readInt();
        // readParcelable returns null when null was written, so a missing extraMap or extra comes
        // back as null; the class loader lets the nested type's CREATOR be found.
        extraMap = in.readParcelable(ExtraMap.class.getClassLoader());
        extra = in.readParcelable(Extra.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(goodsId);
        dest.writeString(goodsNo);
        dest.writeString(imgUrl);
        dest.writeInt(isVirtual);
        dest.writeInt(mark);
        dest.writeLong(pointsPrice);
        dest.writeInt(preSale);
        dest.writeInt(quota);
        dest.writeInt(supplierGoodsId);
        dest.writeInt(supplierKdtId);
        dest.writeString(title);
        dest.writeString(alias);
        dest.writeInt(buyWay);
        dest.writeInt(class1);
        dest.writeString(class2);
        dest.writeInt(etdDays);
        dest.writeLong(etdStart);
        dest.writeInt(etdType);
        // writeParcelable writes the nested object's class name and then its own content, so the
        // reader looks its CREATOR up again by that name.
        dest.writeParcelable(extraMap, flags);
        dest.writeParcelable(extra, flags);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Extras parceled as an int followed by a float; its Parcel constructor and writeToParcel must
     * keep that order.
     */
    @Keep
    public static class Extra implements Parcelable {
        @SerializedName("deliveryTempleId")
        public int deliveryTempleId;

        @SerializedName("weight")
        public float weight;

        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };

        public Extra() {
        }

        protected Extra(Parcel in) {
            deliveryTempleId = in.readInt();
            weight = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(deliveryTempleId);
            dest.writeFloat(weight);
        }
    }

    /**
     * Two strings parceled with deliverTime first and deliverOption second, the reverse of the
     * declaration order; both ends of the round trip follow it.
     */
    @Keep
    public static class ExtraMap implements Parcelable {
        @SerializedName("DELIVER_OPTION")
        public String deliverOption;

        @SerializedName("DELIVER_TIME")
        public String deliverTime;

        public static final Creator<ExtraMap> CREATOR = new Creator<ExtraMap>() {
            @Override
            public ExtraMap createFromParcel(Parcel in) {
                return new ExtraMap(in);
            }

            @Override
            public ExtraMap[] newArray(int size) {
                return new ExtraMap[size];
            }
        };

        public ExtraMap() {
        }

        protected ExtraMap(Parcel in) {
            deliverTime = in.readString();
            deliverOption = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deliverTime);
            dest.writeString(deliverOption);
        }
    }
}
