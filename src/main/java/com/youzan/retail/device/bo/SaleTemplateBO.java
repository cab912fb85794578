/*
 * Gson-mapped template record with kdtId, type and a setting string, parcelable so it can be
 * passed between Android components.
 */
package com.youzan.retail.device.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SaleTemplateBO implements Parcelable {
    @SerializedName(value = "kdtId")
    public int kdtId;
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "setting")
    public String setting;

    public SaleTemplateBO() {

    }

    /**
     * Reads kdtId, type and setting in the same order writeToParcel writes them, so the two
     * methods must change together.
     */
    protected SaleTemplateBO(Parcel in) {
        kdtId = in.readInt();
        type = in.readInt();
        setting = in.readString();
    }

    public static final Creator<SaleTemplateBO> CREATOR = new Creator<SaleTemplateBO>() {
        @Override
        public SaleTemplateBO createFromParcel(Parcel in) {
            return new SaleTemplateBO(in);
        }

        @Override
        public SaleTemplateBO[] newArray(int size) {
            return new SaleTemplateBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kdtId);
        dest.writeInt(type);
        dest.writeString(setting);
    }
}
