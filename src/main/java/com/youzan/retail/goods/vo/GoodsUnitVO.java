/*
 * Holds a goods unit's id, name and scale, set through setters and passed between components as a
 * Parcelable; only the name has a getter.
 */
package com.youzan.retail.goods.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsUnitVO implements Parcelable {

    private long unitId;
    private String unitName;
    /**
     * Primitive int, so a scale that was never set travels through the parcel as 0.
     */
    private int scale;

    /**
     * Reads the id, then the name, then the scale, the same order writeToParcel uses; the long,
     * string and int must line up, or every later field is misread.
     */
    protected GoodsUnitVO(Parcel in) {
        unitId = in.readLong();
        unitName = in.readString();
        scale = in.readInt();
    }

    public String getUnitName() {
        return unitName;
    }

    public GoodsUnitVO() {
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public static final Creator<GoodsUnitVO> CREATOR = new Creator<GoodsUnitVO>() {
        @Override
        public GoodsUnitVO createFromParcel(Parcel in) {
            return new GoodsUnitVO(in);
        }

        @Override
        public GoodsUnitVO[] newArray(int size) {
            return new GoodsUnitVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(unitId);
        dest.writeString(unitName);
        dest.writeInt(scale);
    }
}
