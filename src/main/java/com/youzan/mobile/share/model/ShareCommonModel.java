/*
 * Carries the text, link and image fields of a share and moves them through a Parcel. Each
 * constructor fills a different subset and leaves the rest null, with multiImage false; shareName
 * is set only through the public field. writeToParcel and the Parcel constructor must list the
 * seven strings and the flag in the same order, since the Parcel holds no field names.
 */
package com.youzan.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ShareCommonModel implements Parcelable {
    public String title;        //分享标题
    public String content;      //分享文本
    public String detailUrl;    //内容url
    public String picUri;       //分享缩略图的url
    public String thumbUri;     //新的缩略图url
    public String smsText;      //短信分享所用文字
    public String shareName;    //具体的分享源

    /**
     * 是否分享多张图片
     */
    public boolean multiImage = false;


    public ShareCommonModel(String title, String content, String detailUrl, String picUrl, boolean multiImage){
        this.title = title;
        this.content = content;
        this.detailUrl = detailUrl;
        this.picUri = picUrl;
        this.multiImage = multiImage;
    }

    public ShareCommonModel(String title, String content, String detailUrl, String picUrl){
        this.title = title;
        this.content = content;
        this.detailUrl = detailUrl;
        this.picUri = picUrl;
    }

    public ShareCommonModel(String title, String content, String detailUrl, String picUrl, String thumbUrl){
        this.title = title;
        this.content = content;
        this.detailUrl = detailUrl;
        this.picUri = picUrl;
        this.thumbUri = thumbUrl;
    }

    /**
     * Leaves every field null and multiImage false, for callers that assign the fields directly.
     */
    public ShareCommonModel(){}

    /**
     * Only smsText is set; the other fields stay null.
     */
    public ShareCommonModel(String smsText){
        this.smsText = smsText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(detailUrl);
        dest.writeString(picUri);
        // thumbUri is written after picUri and read back in the same order.
        dest.writeString(thumbUri);
        dest.writeString(smsText);
        dest.writeString(shareName);
        // The boolean travels as one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(multiImage ? (byte) 1 : (byte) 0);
    }

    protected ShareCommonModel(Parcel in) {
        title = in.readString();
        content = in.readString();
        detailUrl = in.readString();
        picUri = in.readString();
        thumbUri = in.readString();
        smsText = in.readString();
        shareName = in.readString();
        multiImage = in.readByte() != 0;
    }

    /**
     * Parcel.readParcelable, as used in ZanShareModel, goes through this to rebuild the object via
     * the Parcel constructor.
     */
    public static final Creator<ShareCommonModel> CREATOR = new Creator<ShareCommonModel>() {
        @Override
        public ShareCommonModel createFromParcel(Parcel in) {
            return new ShareCommonModel(in);
        }

        @Override
        public ShareCommonModel[] newArray(int size) {
            return new ShareCommonModel[size];
        }
    };
}
