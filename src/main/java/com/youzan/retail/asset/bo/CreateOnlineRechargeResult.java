/*
 * Gson model of an online recharge creation result that can also travel in a Parcel. It carries a
 * nested pay-environment bean with a cashier QR code string, an amount and a recharge number. Both
 * the outer class and the bean implement Parcelable with a CREATOR. Each one writes and reads its
 * fields in the same order.
 */
package com.youzan.retail.asset.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CreateOnlineRechargeResult implements Parcelable {

    @SerializedName("recharge_pay_env")
    public RechargePayEnvBean rechargePayEnv;
    @SerializedName("recharge_amount")
    public long rechargeAmount;
    @SerializedName("recharge_no")
    public String rechargeNo = "";

    public CreateOnlineRechargeResult() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: pay environment, then amount, then
     * number. Changing one method without the other shifts every later field.
     */
    protected CreateOnlineRechargeResult(Parcel in) {
        this.rechargePayEnv = in.readParcelable(RechargePayEnvBean.class.getClassLoader());
        this.rechargeAmount = in.readLong();
        this.rechargeNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateOnlineRechargeResult> CREATOR = new Creator<CreateOnlineRechargeResult>() {
        @Override
        public CreateOnlineRechargeResult createFromParcel(Parcel in) {
            return new CreateOnlineRechargeResult(in);
        }

        @Override
        public CreateOnlineRechargeResult[] newArray(int size) {
            return new CreateOnlineRechargeResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class, so a null rechargePayEnv comes back
        // as null. readParcelable needs that class's loader on the reading side.
        dest.writeParcelable(this.rechargePayEnv, flags);
        dest.writeLong(this.rechargeAmount);
        dest.writeString(this.rechargeNo);
    }

    public static class ExtendInfoBean {
    }

    public static class RechargePayEnvBean implements Parcelable {

        @SerializedName("cashier_desk_qr_code")
        public String cashierDeskQrCode = "";

        public RechargePayEnvBean() {
        }

        /**
         * Reads the single QR string that writeToParcel below writes.
         */
        protected RechargePayEnvBean(Parcel in) {
            this.cashierDeskQrCode = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cashierDeskQrCode);
        }

        public static final Creator<RechargePayEnvBean> CREATOR = new Creator<RechargePayEnvBean>() {
            @Override
            public RechargePayEnvBean createFromParcel(Parcel in) {
                return new RechargePayEnvBean(in);
            }

            @Override
            public RechargePayEnvBean[] newArray(int size) {
                return new RechargePayEnvBean[size];
            }
        };
    }
}
