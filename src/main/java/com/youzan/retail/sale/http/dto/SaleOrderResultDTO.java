/*
 * Holds a sale order's number and id as two strings, passed through a Parcel, and flags the order
 * as offline when either is missing.
 */
package com.youzan.retail.sale.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class SaleOrderResultDTO implements Parcelable{
    public String orderNo;
    public String orderId;

    public SaleOrderResultDTO() {
    }

    /**
     * Reads orderNo then orderId, as writeToParcel writes them.
     */
    protected SaleOrderResultDTO(Parcel in) {
        orderNo = in.readString();
        orderId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(orderId);
    }

    public static final Creator<SaleOrderResultDTO> CREATOR = new Creator<SaleOrderResultDTO>() {
        @Override
        public SaleOrderResultDTO createFromParcel(Parcel in) {
            return new SaleOrderResultDTO(in);
        }

        @Override
        public SaleOrderResultDTO[] newArray(int size) {
            return new SaleOrderResultDTO[size];
        }
    };

    /**
     * True when either string is null or empty, e.g. orderNo "A1" with orderId "" gives true; only
     * both present gives false.
     */
    public boolean isOfflineOrder() {
        return TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderId);
    }
}
