/*
 * Holds a sales channel's id and name as an immutable Parcelable pair: the fields are set only by
 * the constructors, and there are no setters.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsChannelVO implements Parcelable {

    private long channelId;
    private String channelName;

    public GoodsChannelVO(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * Reads the id before the name, matching writeToParcel; changing the order on one side alone
     * would read string data as the long.
     */
    protected GoodsChannelVO(Parcel in) {
        channelId = in.readLong();
        channelName = in.readString();
    }

    public long getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public static final Creator<GoodsChannelVO> CREATOR = new Creator<GoodsChannelVO>() {
        @Override
        public GoodsChannelVO createFromParcel(Parcel in) {
            return new GoodsChannelVO(in);
        }

        @Override
        public GoodsChannelVO[] newArray(int size) {
            return new GoodsChannelVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(channelId);
        dest.writeString(channelName);
    }
}
