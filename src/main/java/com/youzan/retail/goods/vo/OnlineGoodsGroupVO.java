/*
 * Holds one goods group that an item is placed in, used for OnlineGoodsDetailVO.selectGroups. Gson
 * fills it from JSON keys identical to the field names, and it travels in a parcel as a fixed
 * sequence of longs, ints and strings written and read in the same order.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * desc   : 商品标签VO
 */

public class OnlineGoodsGroupVO implements Parcelable {
    @SerializedName("kdtId")
    public long kdtId;
    @SerializedName("isDelete")
    public int isDelete;
    @SerializedName("groupId")
    public long groupId;
    /**
     * updateTime and createdTime are Strings here, not long timestamps as in OnlineGoodsDetailVO.
     * writeString keeps null on the round trip.
     */
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("cart")
    public int cart;
    @SerializedName("itemCount")
    public int itemCount;
    @SerializedName("isLock")
    public int isLock;
    @SerializedName("isDefault")
    public int isDefault;
    @SerializedName("classId")
    public int classId;
    @SerializedName("size")
    public int size;
    @SerializedName("price")
    public int price;
    @SerializedName("showTitle")
    public int showTitle;
    @SerializedName("createdTime")
    public String createdTime;
    @SerializedName("alias")
    public String alias;

    public OnlineGoodsGroupVO() {
    }

    /**
     * Reads in writeToParcel order. Moving any one field on only one side corrupts every later
     * field.
     */
    protected OnlineGoodsGroupVO(Parcel in) {
        kdtId = in.readLong();
        isDelete = in.readInt();
        groupId = in.readLong();
        updateTime = in.readString();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        cart = in.readInt();
        itemCount = in.readInt();
        isLock = in.readInt();
        isDefault = in.readInt();
        classId = in.readInt();
        size = in.readInt();
        price = in.readInt();
        showTitle = in.readInt();
        createdTime = in.readString();
        alias = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flag-like fields such as isDelete, isLock and isDefault are written as plain ints, and
     * their values pass through unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.kdtId);
        dest.writeInt(this.isDelete);
        dest.writeLong(this.groupId);
        dest.writeString(this.updateTime);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.cart);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.isLock);
        dest.writeInt(this.isDefault);
        dest.writeInt(this.classId);
        dest.writeInt(this.size);
        dest.writeInt(this.price);
        dest.writeInt(this.showTitle);
        dest.writeString(this.createdTime);
        dest.writeString(this.alias);
    }

    /**
     * Used by OnlineGoodsDetailVO's createTypedArrayList to rebuild selectGroups.
     */
    public static final Parcelable.Creator<OnlineGoodsGroupVO> CREATOR = new Parcelable.Creator<OnlineGoodsGroupVO>() {
        @Override
        public OnlineGoodsGroupVO createFromParcel(Parcel source) {
            return new OnlineGoodsGroupVO(source);
        }

        @Override
        public OnlineGoodsGroupVO[] newArray(int size) {
            return new OnlineGoodsGroupVO[size];
        }
    };
}
