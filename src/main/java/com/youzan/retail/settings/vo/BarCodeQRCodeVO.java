/*
 * Carries a QR code's image URL, title and link; Gson fills it, and it travels between Android
 * components as a Parcelable. The parcel constructor reads the three strings in the same order
 * that writeToParcel writes them. Reordering one side without the other would swap the field
 * values.
 */
package com.youzan.retail.settings.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BarCodeQRCodeVO implements Parcelable {

    /**
     * Gson accepts either the camelCase key or the snake_case key for this field.
     */
    @SerializedName(value = "qrcodeUrl", alternate = "qrcode_url")
    public String qrcodeUrl;
    public String title;
    public String link;


    public BarCodeQRCodeVO() {
    }

    protected BarCodeQRCodeVO(Parcel in) {
        qrcodeUrl = in.readString();
        title = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qrcodeUrl);
        dest.writeString(title);
        dest.writeString(link);
    }

    public static final Creator<BarCodeQRCodeVO> CREATOR = new Creator<BarCodeQRCodeVO>() {
        @Override
        public BarCodeQRCodeVO createFromParcel(Parcel in) {
            return new BarCodeQRCodeVO(in);
        }

        @Override
        public BarCodeQRCodeVO[] newArray(int size) {
            return new BarCodeQRCodeVO[size];
        }
    };
}
