/*
 * Holds a recharge order as Gson parses it: the amount, recharge number, outside business number,
 * and a nested pay environment with a cashier QR code and client type. Both classes are
 * Parcelable. The outer writeToParcel writes its three plain fields and then hands payEnv to
 * PayEnv's own writeToParcel, and the Parcel constructors read everything back in that same order.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 预充值订单
 */
@Keep
public class PrepayOrderBO implements Parcelable {

    @SerializedName("recharge_amount")
    public long rechargeAmount;
    @SerializedName("recharge_no")
    public String rechargeNo;
    @SerializedName("out_biz_no")
    public String outBizNo;
    @SerializedName("recharge_pay_env")
    public PayEnv payEnv;


    public PrepayOrderBO() {
    }

    protected PrepayOrderBO(Parcel in) {
        rechargeAmount = in.readLong();
        rechargeNo = in.readString();
        outBizNo = in.readString();
        // The PayEnv class loader lets the parcel locate PayEnv.CREATOR, and a null payEnv written
        // with writeParcelable reads back as null.
        payEnv = in.readParcelable(PayEnv.class.getClassLoader());
    }

    public static final Creator<PrepayOrderBO> CREATOR = new Creator<PrepayOrderBO>() {
        @Override
        public PrepayOrderBO createFromParcel(Parcel in) {
            return new PrepayOrderBO(in);
        }

        @Override
        public PrepayOrderBO[] newArray(int size) {
            return new PrepayOrderBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rechargeAmount);
        dest.writeString(rechargeNo);
        dest.writeString(outBizNo);
        dest.writeParcelable(payEnv, flags);
    }

    @Keep
    public static class PayEnv implements Parcelable{
        @SerializedName("cashier_desk_qr_code")
        public String qrCode;
        @SerializedName("client_type")
        public String clientType;

        public PayEnv() {
        }

        /**
         * Reads qrCode and then clientType, the order PayEnv's writeToParcel uses.
         */
        protected PayEnv(Parcel in) {
            qrCode = in.readString();
            clientType = in.readString();
        }

        public static final Creator<PayEnv> CREATOR = new Creator<PayEnv>() {
            @Override
            public PayEnv createFromParcel(Parcel in) {
                return new PayEnv(in);
            }

            @Override
            public PayEnv[] newArray(int size) {
                return new PayEnv[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qrCode);
            dest.writeString(clientType);
        }
    }
}
