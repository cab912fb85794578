/*
 * Describes the outcome of a payment: third-party serial and status strings, an internal order
 * number and a list of payment details. getPayResultStatus folds the many status strings into
 * three states, and isPaySuccess and isPaying are built on it. Only the three string fields travel
 * through a Parcel; payDetailResult is not written, so an unparceled copy holds an empty list.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.youzan.retail.sale.enums.PayResultStatus;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PayResultDTO implements Parcelable{
    public String acquireNo;      // 第三方流水号
    public String acquireStatus;  // 第三方支付结果
    public String outBizNo;        // 系统内部订单号

    /**
     * Starts as an empty list so getAssetDetailNo can read it without a prior assignment; Gson may
     * replace it with the decoded list.
     */
    public List<PayDetailResultDTO> payDetailResult = new ArrayList<>(); // 支付详情

    public static final String CREATE = "CREATE";
    public static final String PAYING = "PAYING";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String PAID_TO_SELLER = "PAID_TO_SELLER";
    public static final String BUYER_PAIED = "BUYER_PAIED";
    public static final String CANCEL = "CANCEL";

    public PayResultDTO() {
    }

    /**
     * Reads only the three strings, in the order writeToParcel writes them.
     */
    protected PayResultDTO(Parcel in) {
        acquireNo = in.readString();
        acquireStatus = in.readString();
        outBizNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acquireNo);
        dest.writeString(acquireStatus);
        dest.writeString(outBizNo);
    }

    public static final Creator<PayResultDTO> CREATOR = new Creator<PayResultDTO>() {
        @Override
        public PayResultDTO createFromParcel(Parcel in) {
            return new PayResultDTO(in);
        }

        @Override
        public PayResultDTO[] newArray(int size) {
            return new PayResultDTO[size];
        }
    };

    /**
     * Returns the asset detail number of the first entry only, or null when the list is null or
     * empty.
     */
    @Nullable
    public String getAssetDetailNo(){
        if (payDetailResult == null || payDetailResult.isEmpty()) {
            return null;
        }
        return payDetailResult.get(0).assetDetailNo;
    }

    /**
     * outBizNo is left null and payDetailResult stays empty.
     */
    public static PayResultDTO create(String acquireNo, String acquireStatus) {
        PayResultDTO payResultDTO = new PayResultDTO();
        payResultDTO.acquireNo = acquireNo;
        payResultDTO.acquireStatus = acquireStatus;

        return payResultDTO;
    }

    /**
     * Matching ignores case, e.g. "paying" gives PAYING and "Paid_To_Seller" gives SUCCESS. FAIL,
     * CANCEL, any unlisted string and a null status all give Failed, because equalsIgnoreCase
     * returns false for null.
     */
    public PayResultStatus getPayResultStatus() {
        if (CREATE.equalsIgnoreCase(this.acquireStatus) || PAYING.equalsIgnoreCase(this.acquireStatus)) {
            return PayResultStatus.PAYING;
        } else if (SUCCESS.equalsIgnoreCase(this.acquireStatus) || PAID_TO_SELLER.equalsIgnoreCase
                (this.acquireStatus) || BUYER_PAIED.equalsIgnoreCase(this.acquireStatus)) {
            return PayResultStatus.SUCCESS;
        } else if (FAIL.equalsIgnoreCase(this.acquireStatus) || CANCEL.equalsIgnoreCase(this.acquireStatus)) {
            return PayResultStatus.Failed;
        } else {
            return PayResultStatus.Failed;
        }
    }

    public boolean isPaySuccess() {
        return getPayResultStatus() == PayResultStatus.SUCCESS;
    }

    public boolean isPaying(){
        return getPayResultStatus() == PayResultStatus.PAYING;
    }

    @Override
    public String toString() {
        return "{ " +
                "acquireNo = " + acquireNo +
                ", acquireStatus = " + acquireStatus +
                ", outBizNo = " + outBizNo +
                '}';
    }
}
