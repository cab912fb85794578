/*
 * Parcelable device record holding display strings, a date long, an int iconUrl, a type, a
 * Bluetooth flag and an optional IPrinter.PagerType.
 */
package com.youzan.retail.device.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.cashier.support.core.IPrinter;

public class ThirdDeviceBO implements Parcelable {
    public String deviceName;
    public long date;
    public int iconUrl;
    public int type;
    public boolean isBtDevice;
    public String rightText;
    public String content;
    public IPrinter.PagerType pagerType;

    public ThirdDeviceBO(){

    }

    /**
     * Reads fields in writeToParcel's order. isBtDevice is rebuilt from a byte, and any non-zero
     * value reads as true.
     */
    protected ThirdDeviceBO(Parcel in) {
        deviceName = in.readString();
        date = in.readLong();
        iconUrl = in.readInt();
        type = in.readInt();
        isBtDevice = in.readByte() != 0;
        rightText = in.readString();
        content = in.readString();
        // pagerType travels as its ordinal, with -1 standing for null, so a written 2 reads back
        // as values()[2]. Reordering the enum constants changes which type a written ordinal maps
        // to.
        int tmpPagerType = in.readInt();
        this.pagerType = tmpPagerType == -1 ? null : IPrinter.PagerType.values()[tmpPagerType];
    }

    public static final Creator<ThirdDeviceBO> CREATOR = new Creator<ThirdDeviceBO>() {
        @Override
        public ThirdDeviceBO createFromParcel(Parcel in) {
            return new ThirdDeviceBO(in);
        }

        @Override
        public ThirdDeviceBO[] newArray(int size) {
            return new ThirdDeviceBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeLong(date);
        dest.writeInt(iconUrl);
        dest.writeInt(type);
        dest.writeByte((byte) (isBtDevice ? 1 : 0));
        dest.writeString(rightText);
        dest.writeString(content);
        dest.writeInt(this.pagerType == null ? -1 : this.pagerType.ordinal());
    }
}
