/*
 * Holds the answer to a payment query and converts it into a PayResultDTO, where its status string
 * is classified into a payment state. Gson fills fields by their own names, since none is
 * annotated.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PayQueryRltDTO implements Parcelable {
    public String acquireNo;
    public String outBizNo;
    public String status;

    public PayQueryRltDTO() {
    }

    /**
     * Parcel order is acquireNo, status, outBizNo; keep it in step with writeToParcel.
     */
    protected PayQueryRltDTO(Parcel in) {
        acquireNo = in.readString();
        status = in.readString();
        outBizNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acquireNo);
        dest.writeString(status);
        dest.writeString(outBizNo);
    }

    public static final Creator<PayQueryRltDTO> CREATOR = new Creator<PayQueryRltDTO>() {
        @Override
        public PayQueryRltDTO createFromParcel(Parcel in) {
            return new PayQueryRltDTO(in);
        }

        @Override
        public PayQueryRltDTO[] newArray(int size) {
            return new PayQueryRltDTO[size];
        }
    };

    /**
     * Copies the three strings, renaming status to acquireStatus; the result's payDetailResult
     * stays empty, so its getAssetDetailNo returns null.
     */
    public PayResultDTO toPayResult() {
        PayResultDTO result = new PayResultDTO();
        result.acquireNo = this.acquireNo;
        result.acquireStatus = this.status;
        result.outBizNo = this.outBizNo;
        return result;
    }
}
