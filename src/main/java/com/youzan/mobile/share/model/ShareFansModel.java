/*
 * Holds six strings and carries them through a Parcel, written and read back in one fixed order;
 * the no-argument constructor leaves all six null.
 */
package com.youzan.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ShareFansModel implements Parcelable {
    public String message;      //专属海报的1级分享文本
    public String type;         //专属海报的分享类型
    public String content;      //专属海报的2级分享文本
    public String webIMUrl;     //专属海报的微页面地址
    public String webIMCard;    //专属海报的Imlink卡片消息内容
    public String coverUrl;


    public ShareFansModel(String message, String type, String content, String webIMUrl, String webIMCard, String coverUrl){
        this.message = message;
        this.type = type;
        this.content = content;
        this.webIMUrl = webIMUrl;
        this.webIMCard = webIMCard;
        this.coverUrl = coverUrl;
    }

    public ShareFansModel(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(webIMUrl);
        dest.writeString(webIMCard);
        // coverUrl is last on both sides; a field added here must go in the same place in the
        // Parcel constructor.
        dest.writeString(coverUrl);
    }

    /**
     * Reads the fields in write order; each comes back null if it was null when written.
     */
    protected ShareFansModel(Parcel in) {
        message = in.readString();
        type = in.readString();
        content = in.readString();
        webIMUrl = in.readString();
        webIMCard = in.readString();
        coverUrl = in.readString();
    }

    /**
     * Rebuilds the object through the protected Parcel constructor; newArray only allocates an
     * empty array of the size asked for.
     */
    public static final Creator<ShareFansModel> CREATOR = new Creator<ShareFansModel>() {
        @Override
        public ShareFansModel createFromParcel(Parcel in) {
            return new ShareFansModel(in);
        }

        @Override
        public ShareFansModel[] newArray(int size) {
            return new ShareFansModel[size];
        }
    };
}
