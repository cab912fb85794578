/*
 * Holds the result of a payment acquisition as Gson parses it and carries it across Android
 * Parcels. The raw acquireStatus string is kept exactly as received. getPayResultStatus folds it
 * into three PrepayPayResultStatus values, and isPaySuccess compares that result with SUCCESS.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.prepay.enums.PrepayPayResultStatus;

@Keep
public class PrepayPayResultBO implements Parcelable{

    public static final String CREATE = "CREATE";
    public static final String PAYING = "PAYING";
    public static final String FAIL = "FAIL";
    public static final String CANCEL = "CANCEL";

    public static final String SUCCESS = "SUCCESS";
    public static final String PAID_TO_SELLER = "PAID_TO_SELLER";
    public static final String BUYER_PAIED = "BUYER_PAIED";

    @SerializedName("acquire_no")
    public String acquireNo;
    /**
     * Gson accepts either the acquire_status key or the camel-case acquireStatus key for this
     * field.
     */
    @SerializedName(value = "acquire_status", alternate = {"acquireStatus"})
    public String acquireStatus;
    @SerializedName("out_biz_no")
    public String outBizNo;

    public PrepayPayResultBO() {
    }

    protected PrepayPayResultBO(Parcel in) {
        acquireNo = in.readString();
        acquireStatus = in.readString();
        outBizNo = in.readString();
    }

    public static final Creator<PrepayPayResultBO> CREATOR = new Creator<PrepayPayResultBO>() {
        @Override
        public PrepayPayResultBO createFromParcel(Parcel in) {
            return new PrepayPayResultBO(in);
        }

        @Override
        public PrepayPayResultBO[] newArray(int size) {
            return new PrepayPayResultBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matching ignores case. CREATE or PAYING gives PAYING, and SUCCESS, PAID_TO_SELLER or
     * BUYER_PAIED gives SUCCESS. Everything else gives Failed, including FAIL, CANCEL, an unknown
     * word, and a null status, because equalsIgnoreCase(null) is false. For example,
     * "paid_to_seller" maps to SUCCESS and "REFUND" maps to Failed.
     */
    public PrepayPayResultStatus getPayResultStatus(){
        if(CREATE.equalsIgnoreCase(acquireStatus) || PAYING.equalsIgnoreCase(acquireStatus)) {
            return PrepayPayResultStatus.PAYING;
        } else if(SUCCESS.equalsIgnoreCase(acquireStatus) || PAID_TO_SELLER.equalsIgnoreCase(acquireStatus)
                || BUYER_PAIED.equalsIgnoreCase(acquireStatus)) {
            return PrepayPayResultStatus.SUCCESS;
        } else if (FAIL.equalsIgnoreCase(acquireStatus) || CANCEL.equalsIgnoreCase(acquireStatus)){
            return PrepayPayResultStatus.Failed;
        }
        return PrepayPayResultStatus.Failed;
    }

    public boolean isPaySuccess(){
        return getPayResultStatus() == PrepayPayResultStatus.SUCCESS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acquireNo);
        dest.writeString(acquireStatus);
        dest.writeString(outBizNo);
    }
}
