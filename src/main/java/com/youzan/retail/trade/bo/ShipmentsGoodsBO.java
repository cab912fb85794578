/*
 * Describes one order line of a shipment, parsed by Gson and passed as a Parcelable. It carries
 * item and goods ids, title, price, count, SKU attribute pairs, express and delivery status,
 * transport details, a nested GoodsInfo and a checked flag. The Parcel constructor and
 * writeToParcel share one order that differs from the field declaration order. SkuItem and
 * GoodsInfo each keep their own matching order. getSkuDesc flattens the SKU pairs into one display
 * string.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentsGoodsBO implements Parcelable {

    @SerializedName("tc_order_item_id")
    public String itemId;

    @SerializedName("goods_id")
    public String goodsId;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public long price;

    @SerializedName("sku_id")
    public String skuId;

    /**
     * Key/value pairs from JSON keys k and v. The list is null when the sku key is absent, and
     * getSkuDesc treats that like an empty list.
     */
    @SerializedName("sku")
    public List<SkuItem> skuItems;

    /**
     * The count arrives as a string rather than a number, so any arithmetic on it needs a parse
     * first.
     */
    @SerializedName("num")
    public String num;

    @SerializedName("url")
    public String url;

    @SerializedName("goods_type")
    public String goodsType;

    @SerializedName("express_no")
    public String expressNo;

    @SerializedName("express_name")
    public String expressName;

    @SerializedName("sent")
    public boolean sent;

    @SerializedName("delivery_no")
    public String deliveryNo;

    @SerializedName("delivery_state")
    public int deliveryState;

    @SerializedName("delivery_state_desc")
    public String deliveryStateDesc;

    @SerializedName("delivery_type")
    public int deliveryType;

    @SerializedName("send_type")
    public int sendType;

    @SerializedName("is_need_display")
    public boolean isNeedDisplay;

    @SerializedName("is_normal_state")
    public boolean isNormalState;

    @SerializedName("transport_no")
    public String transportNo;

    @SerializedName("transport_name")
    public String transportName;

    @SerializedName("goods_info")
    public GoodsInfo goodsInfo;

    /**
     * Carries a SerializedName like the other fields, so a checked value in the JSON sets it. It
     * is also parcelled, so its state survives passing the object between components.
     */
    @SerializedName("checked")
    public boolean checked;

    public ShipmentsGoodsBO() {
    }

    @Keep
    public static class SkuItem implements Parcelable {

        @SerializedName("k")
        public String key;

        @SerializedName("v")
        public String value;

        public static final Creator<SkuItem> CREATOR = new Creator<SkuItem>() {
            @Override
            public SkuItem createFromParcel(Parcel in) {
                return new SkuItem(in);
            }

            @Override
            public SkuItem[] newArray(int size) {
                return new SkuItem[size];
            }
        };

        public SkuItem() {
        }

        protected SkuItem(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }
    }

    @Keep
    public static class GoodsInfo implements Parcelable {

        @SerializedName("alias")
        public String alias;

        @SerializedName("buy_way")
        public int buyWay;

        @SerializedName("goods_id")
        public long goodsId;

        @SerializedName("goods_no")
        public String goodsNo;

        @SerializedName("img_url")
        public String imgUrl;

        @SerializedName("is_virtual")
        public int isVirtual;

        @SerializedName("mark")
        public int mark;

        @SerializedName("points_price")
        public int pointsPrice;

        @SerializedName("quota")
        public int quota;

        @SerializedName("relevanceState")
        public boolean relevanceState;

        @SerializedName("stockSyncState")
        public boolean stockSyncState;

        @SerializedName("supplier_goods_id")
        public int supplierGoodsId;

        @SerializedName("supplier_kdt_id")
        public int supplierKdtId;

        @SerializedName("title")
        public String title;

        public GoodsInfo() {
        }

        /**
         * Reads all fourteen fields in write order, with the two booleans as single bytes. goodsId
         * is a long here, while the outer class keeps its goodsId as a string.
         */
        protected GoodsInfo(Parcel in) {
            alias = in.readString();
            buyWay = in.readInt();
            goodsId = in.readLong();
            goodsNo = in.readString();
            imgUrl = in.readString();
            isVirtual = in.readInt();
            mark = in.readInt();
            pointsPrice = in.readInt();
            quota = in.readInt();
            relevanceState = in.readByte() != 0;
            stockSyncState = in.readByte() != 0;
            supplierGoodsId = in.readInt();
            supplierKdtId = in.readInt();
            title = in.readString();
        }

        public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
            @Override
            public GoodsInfo createFromParcel(Parcel in) {
                return new GoodsInfo(in);
            }

            @Override
            public GoodsInfo[] newArray(int size) {
                return new GoodsInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(alias);
            dest.writeInt(buyWay);
            dest.writeLong(goodsId);
            dest.writeString(goodsNo);
            dest.writeString(imgUrl);
            dest.writeInt(isVirtual);
            dest.writeInt(mark);
            dest.writeInt(pointsPrice);
            dest.writeInt(quota);
            dest.writeByte((byte) (relevanceState ? 1 : 0));
            dest.writeByte((byte) (stockSyncState ? 1 : 0));
            dest.writeInt(supplierGoodsId);
            dest.writeInt(supplierKdtId);
            dest.writeString(title);
        }
    }

    /**
     * checked is read right after goodsType and before sent, matching writeToParcel rather than
     * the declaration order. Moving it on only one side would shift every later field, so sent
     * would read checked's byte.
     */
    protected ShipmentsGoodsBO(Parcel in) {
        itemId = in.readString();
        goodsId = in.readString();
        title = in.readString();
        price = in.readLong();
        skuId = in.readString();
        skuItems = in.createTypedArrayList(SkuItem.CREATOR);
        num = in.readString();
        url = in.readString();
        goodsType = in.readString();
        checked = in.readByte() != 0;
        sent = in.readByte() != 0;
        expressNo = in.readString();
        expressName = in.readString();
        deliveryNo = in.readString();
        deliveryState = in.readInt();
        deliveryStateDesc = in.readString();
        deliveryType = in.readInt();
        sendType = in.readInt();
        isNeedDisplay = in.readByte() != 0;
        isNormalState = in.readByte() != 0;
        transportNo = in.readString();
        transportName = in.readString();
        goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(goodsId);
        dest.writeString(title);
        dest.writeLong(price);
        dest.writeString(skuId);
        dest.writeTypedList(skuItems);
        dest.writeString(num);
        dest.writeString(url);
        dest.writeString(goodsType);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (sent ? 1 : 0));
        dest.writeString(expressNo);
        dest.writeString(expressName);
        dest.writeString(deliveryNo);
        dest.writeInt(deliveryState);
        dest.writeString(deliveryStateDesc);
        dest.writeInt(deliveryType);
        dest.writeInt(sendType);
        dest.writeByte((byte) (isNeedDisplay ? 1 : 0));
        dest.writeByte((byte) (isNormalState ? 1 : 0));
        dest.writeString(transportNo);
        dest.writeString(transportName);
        dest.writeParcelable(goodsInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShipmentsGoodsBO> CREATOR = new Creator<ShipmentsGoodsBO>() {
        @Override
        public ShipmentsGoodsBO createFromParcel(Parcel in) {
            return new ShipmentsGoodsBO(in);
        }

        @Override
        public ShipmentsGoodsBO[] newArray(int size) {
            return new ShipmentsGoodsBO[size];
        }
    };

    /**
     * Joins each SKU pair as key:value with no separator between pairs, so
     * [{k:"Color",v:"Red"},{k:"Size",v:"L"}] gives "Color:RedSize:L". A null or empty list gives
     * "", and a null key or value is appended as the text null.
     */
    public String getSkuDesc() {
        String str = "";
        if (skuItems != null && !skuItems.isEmpty()) {
            StringBuilder builder = new StringBuilder("");
            for (SkuItem items : skuItems) {
                builder.append(items.key)
                        .append(":")
                        .append(items.value);
            }

            str = builder.toString();
        }

        return str;
    }
}
