/*
 * Holds a prepaid card balance parsed from JSON: card number, merchant and customer ids, and a
 * denomination. It can be parcelled. Three strings are written and read in order, followed by the
 * boxed denomination.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrepayBalanceBO implements Parcelable {

    @SerializedName("card_no")
    public String cardNo;
    @SerializedName("publish_merchant_id")
    public String publishMerchantId;
    @SerializedName("customer_id")
    public String customerId;
    /**
     * Boxed, so a missing JSON value stays null. It is parcelled with writeValue for the same
     * reason.
     */
    @SerializedName("denomination")
    public Long denomination;

    public PrepayBalanceBO() {
    }

    /**
     * Reads in writeToParcel's order: card number, merchant id, customer id, denomination.
     */
    protected PrepayBalanceBO(Parcel in) {
        cardNo = in.readString();
        publishMerchantId = in.readString();
        customerId = in.readString();
        // readValue returns what writeValue stored: a Long, or null when the field was null. The
        // cast therefore holds for data written by this class.
        denomination = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNo);
        dest.writeString(this.publishMerchantId);
        dest.writeString(this.customerId);
        dest.writeValue(this.denomination);
    }

    @SuppressWarnings(value = "ENUM_CONSTANTS_INDENTATION")
    public static final Creator<PrepayBalanceBO> CREATOR = new Creator<PrepayBalanceBO>() {
        @Override
        public PrepayBalanceBO createFromParcel(Parcel source) {
            return new PrepayBalanceBO(source);
        }

        @Override
        public PrepayBalanceBO[] newArray(int size) {
            return new PrepayBalanceBO[size];
        }
    };
}
