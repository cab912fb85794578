/*
 * A plain refund-goods record that Gson fills from camelCase JSON keys and that can travel between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The stream carries no field names, so reordering, adding or removing
 * a field on one side only shifts every later value.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RefundGoods implements Parcelable {

    @SerializedName("amount")
    public int amount;
    @SerializedName("weight")
    public int weight;
    @SerializedName("productSkuId")
    public long productSkuId;
    @SerializedName("salePrice")
    public int salePrice;
    @SerializedName("remainAmount")
    public int remainAmount;
    @SerializedName("orderItemId")
    public long orderItemId;
    @SerializedName("goodsId")
    public long goodsId;
    @SerializedName("skuNo")
    public String skuNo;
    @SerializedName("remainWeight")
    public int remainWeight;
    @SerializedName("productName")
    public String productName;
    @SerializedName("pricingStrategy")
    public int pricingStrategy;
    @SerializedName("productType")
    public int productType;
    @SerializedName("remainMoney")
    public int remainMoney;
    @SerializedName("picUrl")
    public String picUrl;

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<RefundGoods> CREATOR = new Creator<RefundGoods>() {
        @Override
        public RefundGoods createFromParcel(Parcel in) {
            return new RefundGoods(in);
        }

        @Override
        public RefundGoods[] newArray(int size) {
            return new RefundGoods[size];
        }
    };

    public RefundGoods() {
    }

    /**
     * The reads match writeToParcel one for one: int, int, long, int, int, long, long, String, and
     * so on. readString returns null where null was written.
     */
    protected RefundGoods(Parcel in) {
        amount = in.readInt();
        weight = in.readInt();
        productSkuId = in.readLong();
        salePrice = in.readInt();
        remainAmount = in.readInt();
        orderItemId = in.readLong();
        goodsId = in.readLong();
        skuNo = in.readString();
        remainWeight = in.readInt();
        productName = in.readString();
        pricingStrategy = in.readInt();
        productType = in.readInt();
        remainMoney = in.readInt();
        picUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeInt(weight);
        dest.writeLong(productSkuId);
        dest.writeInt(salePrice);
        dest.writeInt(remainAmount);
        dest.writeLong(orderItemId);
        dest.writeLong(goodsId);
        dest.writeString(skuNo);
        dest.writeInt(remainWeight);
        dest.writeString(productName);
        dest.writeInt(pricingStrategy);
        dest.writeInt(productType);
        dest.writeInt(remainMoney);
        dest.writeString(picUrl);
    }
}
