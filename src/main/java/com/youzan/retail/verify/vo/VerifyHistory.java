/*
 * Holds one entry of a verification history list, parsed by Gson through its @SerializedName keys
 * and passed on as a Parcelable. writeToParcel writes the seven strings in declaration order and
 * then the sku list, and the Parcel constructor reads them back in that same order through
 * CREATOR.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyHistory implements Parcelable {
    @SerializedName("self_fetch_no")
    public String selfFetchNo;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("title")
    public String title;
    @SerializedName("item_num")
    public String itemNum;
    @SerializedName("pay_price")
    public String payPrice;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("customer_name")
    public String customerName;

    /**
     * Nested key-value pairs parceled as a typed list, so every element must be a VerifySku and is
     * rebuilt through VerifySku.CREATOR.
     */
    @SerializedName("sku")
    public List<VerifySku> sku;

    public VerifyHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selfFetchNo);
        dest.writeString(this.updateTime);
        dest.writeString(this.title);
        dest.writeString(this.itemNum);
        dest.writeString(this.payPrice);
        dest.writeString(this.imageUrl);
        dest.writeString(this.customerName);
        // A null sku list is written as count -1 and comes back null, not empty.
        dest.writeTypedList(this.sku);
    }

    protected VerifyHistory(Parcel in) {
        this.selfFetchNo = in.readString();
        this.updateTime = in.readString();
        this.title = in.readString();
        this.itemNum = in.readString();
        this.payPrice = in.readString();
        this.imageUrl = in.readString();
        this.customerName = in.readString();
        this.sku = in.createTypedArrayList(VerifySku.CREATOR);
    }

    public static final Creator<VerifyHistory> CREATOR = new Creator<VerifyHistory>() {
        @Override
        public VerifyHistory createFromParcel(Parcel source) {
            return new VerifyHistory(source);
        }

        @Override
        public VerifyHistory[] newArray(int size) {
            return new VerifyHistory[size];
        }
    };
}
