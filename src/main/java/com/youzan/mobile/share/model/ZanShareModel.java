/*
 * Bundles a ShareCommonModel with either fans or goods data and a shareType string, and sends the
 * whole set through a Parcel. Each constructor leaves the unused part null, and withoutSDK stays
 * false unless the field is set. writeParcelable writes a null nested model, and readParcelable
 * reads it back as null.
 */
package com.youzan.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ZanShareModel implements Parcelable {

    public ShareCommonModel common;
    public ShareFansModel fans;
    public ShareGoodsModel good;
    public String shareType;
    public boolean withoutSDK;



    /**
     * 图文加粉丝信息的构造器
     */
    public ZanShareModel(ShareCommonModel common, ShareFansModel fans, String shareType){
        this.common = common;
        this.fans = fans;
        this.shareType = shareType;
    }

    /**
     * 图文加商品信息的构造器
     */
    public ZanShareModel(ShareCommonModel common, ShareGoodsModel good, String shareType){
        this.common = common;
        this.good = good;
        this.shareType = shareType;
    }

    /**
     * 仅图文的构造器
     */
    public ZanShareModel(ShareCommonModel common, String shareType){
        this.common = common;
        this.shareType = shareType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareType);
        // Nested models are written as common, good, fans, and the Parcel constructor reads them
        // in that order; swapping two lines would misread the stream.
        dest.writeParcelable(this.common,flags);
        dest.writeParcelable(this.good, flags);
        dest.writeParcelable(this.fans, flags);
        dest.writeByte(this.withoutSDK ? ((byte) 1) : ((byte) 0));
    }

    protected ZanShareModel(Parcel in) {
        shareType = in.readString();
        // Each read passes the nested class's own loader so that class's Creator can be found.
        common = in.readParcelable(ShareCommonModel.class.getClassLoader());
        good = in.readParcelable(ShareGoodsModel.class.getClassLoader());
        fans = in.readParcelable(ShareFansModel.class.getClassLoader());
        // Any non-zero byte reads as true.
        withoutSDK = in.readByte() != 0;
    }

    public static final Creator<ZanShareModel> CREATOR = new Creator<ZanShareModel>() {
        @Override
        public ZanShareModel createFromParcel(Parcel in) {
            return new ZanShareModel(in);
        }

        @Override
        public ZanShareModel[] newArray(int size) {
            return new ZanShareModel[size];
        }
    };
}
