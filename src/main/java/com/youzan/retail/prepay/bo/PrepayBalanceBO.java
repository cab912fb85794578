/*
 * Holds a card's number, issuing merchant id, customer id and denomination as parsed by Gson, and
 * carries them across Android Parcels. The constructor reads the fields in the order writeToParcel
 * writes them.
 */
package com.youzan.retail.prepay.bo;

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
    @SerializedName("denomination")
    public Long denomination;


    public PrepayBalanceBO() {
    }

    protected PrepayBalanceBO(Parcel in) {
        cardNo = in.readString();
        publishMerchantId = in.readString();
        customerId = in.readString();
        // denomination is a boxed Long, so it goes through readValue and writeValue, which keep a
        // null value null instead of forcing a number.
        denomination = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<PrepayBalanceBO> CREATOR = new Creator<PrepayBalanceBO>() {
        @Override
        public PrepayBalanceBO createFromParcel(Parcel in) {
            return new PrepayBalanceBO(in);
        }

        @Override
        public PrepayBalanceBO[] newArray(int size) {
            return new PrepayBalanceBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(publishMerchantId);
        dest.writeString(customerId);
        dest.writeValue(denomination);
    }
}
