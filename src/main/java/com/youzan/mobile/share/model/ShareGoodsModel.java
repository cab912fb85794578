/*
 * Holds a goods id, a price string and an int QR code type, and moves them through a Parcel as two
 * strings followed by one int.
 */
package com.youzan.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ShareGoodsModel implements Parcelable {
    public String goodId;       //商品Id
    public String price;        //商品原本价格
    public int qrcodeType;      //商品二维码种类


    public ShareGoodsModel(String goodId, String price,int qrcodeType) {
        this.goodId = goodId;
        this.price = price;
        this.qrcodeType = qrcodeType;
    }

    /**
     * qrcodeType stays 0 when this constructor is used.
     */
    public ShareGoodsModel(String goodId, String price) {
        this.goodId = goodId;
        this.price = price;
    }

    /**
     * goodId and price stay null here; writeString accepts null and readString gives null back.
     */
    public ShareGoodsModel(int qrcodeType) {
        this.qrcodeType = qrcodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodId);
        dest.writeString(price);
        dest.writeInt(qrcodeType);
    }

    protected ShareGoodsModel(Parcel in) {
        goodId = in.readString();
        price = in.readString();
        qrcodeType = in.readInt();
    }

    /**
     * Rebuilds the object from a Parcel in the same order writeToParcel used.
     */
    public static final Creator<ShareGoodsModel> CREATOR = new Creator<ShareGoodsModel>() {
        @Override
        public ShareGoodsModel createFromParcel(Parcel in) {
            return new ShareGoodsModel(in);
        }

        @Override
        public ShareGoodsModel[] newArray(int size) {
            return new ShareGoodsModel[size];
        }
    };
}
