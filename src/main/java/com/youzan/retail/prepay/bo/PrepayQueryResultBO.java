/*
 * Holds a recharge query result as Gson parses it, with a nested ExtendInfo for card and check
 * numbers, and carries both across Android Parcels. The integer rechargeStatus drives isPaySuccess
 * and isPaying by comparison with private constants. The fail factory builds a local result marked
 * FAILED for a given recharge number. The Parcel constructors read fields in the same order as
 * each class's writeToParcel.
 */
package com.youzan.retail.prepay.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PrepayQueryResultBO implements Parcelable {

    /**
     * These are the values compared against rechargeStatus. A freshly built object holds 0, which
     * equals PAYING.
     */
    private static final int PAYING = 0;
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;

    @SerializedName("mch_id")
    public String mchId;
    @SerializedName("recharge_amount")
    public long rechargeAmount;
    @SerializedName("recharge_no")
    public String rechargeNo;
    @SerializedName("recharge_status")
    public int rechargeStatus;

    @SerializedName("pay_method")
    public String payMethod;
    @SerializedName("out_biz_no")
    public String outBizNo;
    @SerializedName("partner_id")
    public String partnerId;
    @SerializedName("extend_info")
    public ExtendInfo extendInfo;
    @SerializedName("currency_code")
    public String currencyCode;
    @SerializedName("recharge_type")
    public int rechargeType;

    public PrepayQueryResultBO() {

    }

    /**
     * Ten reads in writeToParcel order: string, long, string, int, three strings, ExtendInfo,
     * string, int. Any new field must go at the same position in both methods.
     */
    protected PrepayQueryResultBO(Parcel in) {
        mchId = in.readString();
        rechargeAmount = in.readLong();
        rechargeNo = in.readString();
        rechargeStatus = in.readInt();
        payMethod = in.readString();
        outBizNo = in.readString();
        partnerId = in.readString();
        // The ExtendInfo loader lets the parcel find its CREATOR, and a null extendInfo reads back
        // as null.
        extendInfo = in.readParcelable(ExtendInfo.class.getClassLoader());
        currencyCode = in.readString();
        rechargeType = in.readInt();
    }

    /**
     * Sets only rechargeNo and the FAILED status. Every other field keeps its default, null for
     * strings and zero for numbers, so isPaySuccess and isPaying both return false for the result.
     */
    public static PrepayQueryResultBO fail(String rechargeNo){
        PrepayQueryResultBO prepayQueryResultBO = new PrepayQueryResultBO();
        prepayQueryResultBO.rechargeNo = rechargeNo;
        prepayQueryResultBO.rechargeStatus = FAILED;
        return prepayQueryResultBO;
    }

    public static final Creator<PrepayQueryResultBO> CREATOR = new Creator<PrepayQueryResultBO>() {
        @Override
        public PrepayQueryResultBO createFromParcel(Parcel in) {
            return new PrepayQueryResultBO(in);
        }

        @Override
        public PrepayQueryResultBO[] newArray(int size) {
            return new PrepayQueryResultBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPaySuccess(){
        return rechargeStatus == SUCCESS;
    }

    /**
     * Treats every status other than SUCCESS and FAILED as still paying. For example, 0 gives
     * true, as would an unlisted value such as 3, while 1 and 2 give false.
     */
    public boolean isPaying() {
        return rechargeStatus != SUCCESS && rechargeStatus != FAILED;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mchId);
        dest.writeLong(rechargeAmount);
        dest.writeString(rechargeNo);
        dest.writeInt(rechargeStatus);
        dest.writeString(payMethod);
        dest.writeString(outBizNo);
        dest.writeString(partnerId);
        dest.writeParcelable(extendInfo, flags);
        dest.writeString(currencyCode);
        dest.writeInt(rechargeType);
    }

    @Keep
    public static class ExtendInfo implements Parcelable{
        @SerializedName("value_card_no")
        public String valueCardNo;
        @SerializedName("scene_check_no")
        public String sceneCheckNo;

        public ExtendInfo() {
        }

        /**
         * Reads valueCardNo and then sceneCheckNo, matching writeToParcel below.
         */
        protected ExtendInfo(Parcel in) {
            valueCardNo = in.readString();
            sceneCheckNo = in.readString();
        }

        public static final Creator<ExtendInfo> CREATOR = new Creator<ExtendInfo>() {
            @Override
            public ExtendInfo createFromParcel(Parcel in) {
                return new ExtendInfo(in);
            }

            @Override
            public ExtendInfo[] newArray(int size) {
                return new ExtendInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(valueCardNo);
            dest.writeString(sceneCheckNo);
        }
    }
}
