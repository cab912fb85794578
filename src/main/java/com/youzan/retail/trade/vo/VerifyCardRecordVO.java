/*
 * Holds one verification record. Gson fills it from JSON, with the SerializedName annotations
 * mapping snake_case keys, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order, since a Parcel
 * reads values back by position.
 */
package com.youzan.retail.trade.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 核销记录
 */
@Keep
public class VerifyCardRecordVO implements Parcelable {
    /**
     * 订单号
     */
    @SerializedName("order_no")
    public String orderNo;

    /**
     * 订单金额
     */
    @SerializedName("pay_price")
    public String payPrice;

    /**
     * 核销码记录ID
     */
    @SerializedName("record_id")
    public int recordId;

    /**
     * 本次核销数量
     */
    @SerializedName("verify_count")
    public int verifyCount;

    /**
     * 总核销数量
     */
    @SerializedName("total_count")
    public int totalCount;

    /**
     * 卡券图片
     */
    @SerializedName("image_url")
    public String imageUrl;

    /**
     * 核销时间
     */
    @SerializedName("verify_time")
    public long verifyTime;

    /**
     * 卡券标题
     */
    public String title;

    /**
     * 核销码
     */
    @SerializedName("ticket_nos")
    public String ticketNos;

    /**
     * 核销人
     */
    @SerializedName("verify_person")
    public String verifyPerson;

    /**
     * No-argument constructor for instances built field by field, such as by Gson.
     */
    public VerifyCardRecordVO() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; if the strings, ints and the
     * long time don't line up, every later field gets the wrong bytes.
     */
    protected VerifyCardRecordVO(Parcel in) {
        orderNo = in.readString();
        payPrice = in.readString();
        recordId = in.readInt();
        verifyCount = in.readInt();
        totalCount = in.readInt();
        imageUrl = in.readString();
        verifyTime = in.readLong();
        title = in.readString();
        ticketNos = in.readString();
        verifyPerson = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(payPrice);
        dest.writeInt(recordId);
        dest.writeInt(verifyCount);
        dest.writeInt(totalCount);
        dest.writeString(imageUrl);
        dest.writeLong(verifyTime);
        dest.writeString(title);
        dest.writeString(ticketNos);
        dest.writeString(verifyPerson);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays; the Parcelable
     * mechanism looks it up by the field name CREATOR.
     */
    public static final Creator<VerifyCardRecordVO> CREATOR = new Creator<VerifyCardRecordVO>() {
        @Override
        public VerifyCardRecordVO createFromParcel(Parcel source) {
            return new VerifyCardRecordVO(source);
        }

        @Override
        public VerifyCardRecordVO[] newArray(int size) {
            return new VerifyCardRecordVO[size];
        }
    };
}
