/*
 * Carries one row of a goods list, filled by Gson from the JSON keys named in SerializedName and
 * passed between components as a Parcelable. The three extraInfo fields have no annotation, so
 * Gson matches them by their field names, and they start as empty strings when the no-arg
 * constructor is used. writeToParcel and the Parcel constructor must stay in the same field order,
 * which starts with virtualFlag rather than following the declaration order.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GoodsListItemVO implements Parcelable{

    @SerializedName("display_url")
    public String displayUrl;
    @SerializedName("kdt_id")
    public long kdtId;
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("item_id")
    public long itemId;
    @SerializedName("sell_type")
    public int sellType;
    @SerializedName("price")
    public int price;
    @SerializedName("sell_stock_count")
    public long sellStockCount;
    @SerializedName("num")
    public long num;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("goods_type")
    public int goodsType;
    @SerializedName("title")
    public String title;
    @SerializedName("photo_url")
    public String photoUrl;

    @SerializedName("is_display")
    public boolean display;

    /**
     * Held as an int from the is_virtual key, while display is a boolean.
     */
    @SerializedName("is_virtual")
    public int virtualFlag;

    public String extraInfo1 = "";
    public String extraInfo2 = "";
    public String extraInfo3 = "";

    public GoodsListItemVO() {
    }

    protected GoodsListItemVO(Parcel in) {
        virtualFlag = in.readInt();
        displayUrl = in.readString();
        kdtId = in.readLong();
        updatedAt = in.readLong();
        itemId = in.readLong();
        sellType = in.readInt();
        price = in.readInt();
        sellStockCount = in.readLong();
        num = in.readLong();
        createdAt = in.readLong();
        goodsType = in.readInt();
        title = in.readString();
        photoUrl = in.readString();
        // A boolean travels as one byte: any nonzero value reads as true, and writeToParcel only
        // ever writes 1 or 0.
        display = in.readByte() != 0;
        // Strings written as null come back as null, so the empty-string defaults do not return
        // after a parcel in which these fields were set to null.
        extraInfo1 = in.readString();
        extraInfo2 = in.readString();
        extraInfo3 = in.readString();
    }

    public static final Creator<GoodsListItemVO> CREATOR = new Creator<GoodsListItemVO>() {
        @Override
        public GoodsListItemVO createFromParcel(Parcel in) {
            return new GoodsListItemVO(in);
        }

        @Override
        public GoodsListItemVO[] newArray(int size) {
            return new GoodsListItemVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(virtualFlag);
        dest.writeString(displayUrl);
        dest.writeLong(kdtId);
        dest.writeLong(updatedAt);
        dest.writeLong(itemId);
        dest.writeInt(sellType);
        dest.writeInt(price);
        dest.writeLong(sellStockCount);
        dest.writeLong(num);
        dest.writeLong(createdAt);
        dest.writeInt(goodsType);
        dest.writeString(title);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (display ? 1 : 0));

        dest.writeString(extraInfo1);
        dest.writeString(extraInfo2);
        dest.writeString(extraInfo3);
    }
}
