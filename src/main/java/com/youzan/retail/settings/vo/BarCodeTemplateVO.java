/*
 * Describes a barcode label template: its size, date display, type and subtype, top and bottom
 * remarks and quick mark. It is parsed from snake_case JSON and moved between components as a
 * Parcelable. Parcel reading and writing cover the same thirteen fields in the same order, with
 * ints and strings interleaved, so a new field must go in the same slot on both sides. Two
 * templates count as equal when their ids match, whatever their other fields hold.
 */
package com.youzan.retail.settings.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BarCodeTemplateVO implements Parcelable {

    public String size;
    @SerializedName("show_date")
    public int showDate;
    @SerializedName("sub_type_id")
    public int subTypeId;
    @SerializedName("template_type_name")
    public String templateTypeName;
    public String name;
    @SerializedName("size_id")
    public int sizeId;
    @SerializedName("template_type_id")
    public int templateTypeId;
    @SerializedName("bottom_remark")
    public String bottomRemark;
    public int id;
    @SerializedName("top_remark")
    public String topRemark;
    @SerializedName("sub_type_name")
    public String subTypeName;
    @SerializedName("quick_mark")
    public String quickMark;
    @SerializedName("quick_mark_name")
    public String quickMarkName;


    public BarCodeTemplateVO() {
    }

    /**
     * Must mirror writeToParcel field for field. A Parcel has no keys, so reading in the wrong
     * order or as the wrong type shifts every later value.
     */
    protected BarCodeTemplateVO(Parcel in) {
        size = in.readString();
        showDate = in.readInt();
        subTypeId = in.readInt();
        templateTypeName = in.readString();
        name = in.readString();
        sizeId = in.readInt();
        templateTypeId = in.readInt();
        bottomRemark = in.readString();
        id = in.readInt();
        topRemark = in.readString();
        subTypeName = in.readString();
        quickMark = in.readString();
        quickMarkName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(size);
        dest.writeInt(showDate);
        dest.writeInt(subTypeId);
        dest.writeString(templateTypeName);
        dest.writeString(name);
        dest.writeInt(sizeId);
        dest.writeInt(templateTypeId);
        dest.writeString(bottomRemark);
        dest.writeInt(id);
        dest.writeString(topRemark);
        dest.writeString(subTypeName);
        dest.writeString(quickMark);
        dest.writeString(quickMarkName);
    }

    /**
     * Compares by id only, so templates with id 5 but different names or sizes are equal. Because
     * List.indexOf and contains use equals, a list lookup finds a template by its id alone.
     */
    @Override
    public boolean equals(Object o) {
        return o != null
                && o instanceof BarCodeTemplateVO
                && ((BarCodeTemplateVO) o).id == this.id;
    }

    public static final Creator<BarCodeTemplateVO> CREATOR = new Creator<BarCodeTemplateVO>() {
        @Override
        public BarCodeTemplateVO createFromParcel(Parcel in) {
            return new BarCodeTemplateVO(in);
        }

        @Override
        public BarCodeTemplateVO[] newArray(int size) {
            return new BarCodeTemplateVO[size];
        }
    };
}
