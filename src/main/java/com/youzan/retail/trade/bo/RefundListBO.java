/*
 * Wraps a page of refund records with a total count; Gson fills it, and it is parceled as the
 * count followed by the list.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.trade.vo.RefundDetailVO;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RefundListBO implements Parcelable {

    public static final Creator<RefundListBO> CREATOR = new Creator<RefundListBO>() {
        @Override
        public RefundListBO createFromParcel(Parcel in) {
            return new RefundListBO(in);
        }

        @Override
        public RefundListBO[] newArray(int size) {
            return new RefundListBO[size];
        }
    };
    /**
     * Has no SerializedName, so Gson matches it to the JSON key "total".
     */
    public int total;
    @SerializedName("data")
    public List<RefundDetailVO> data;

    public RefundListBO() {
    }

    /**
     * The list is created before reading, so a null data list written on the other side is read
     * back as an empty list, not as null.
     */
    protected RefundListBO(Parcel in) {
        total = in.readInt();
        data = new ArrayList<>();
        in.readList(data, RefundDetailVO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeList(data);
    }
}
