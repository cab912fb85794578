/*
 * Model for card information looked up by card or purchase number, which loadCardInfo publishes.
 * Gson fills it from JSON, and it can be passed on as a Parcelable. The parcel layout does not
 * follow declaration order: totalCount, verifyCount and payType come after the tickets list. Both
 * the Parcel constructor and writeToParcel keep that same order, and any change must keep them in
 * step.
 */
package com.youzan.retail.verify.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VerifyCardInfoVO implements Parcelable {
    public String code;

    @SerializedName("image_url")
    public String imageUrl;

    public String title;

    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("verify_count")
    public int verifyCount;
    /**
     * Named in snake case, so Gson maps the create_time key without an annotation.
     */
    public String create_time;
    @SerializedName("item_price")
    public String itemPrice;
    @SerializedName("pay_price")
    public String payPrice;
    public String tid;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("buyer_message")
    public String buyerMessage;
    public String state;
    public String validity;
    /**
     * Parcelled with writeTypedList and rebuilt through TicketsBean.CREATOR. A null list stays
     * null after the round trip.
     */
    public List<TicketsBean> tickets;

    public VerifyCardInfoVO() {
    }

    /**
     * The reads follow writeToParcel's order exactly: ten strings, the tickets list, two ints and
     * then payType.
     */
    protected VerifyCardInfoVO(Parcel source) {
        super();
        code = source.readString();
        imageUrl = source.readString();
        title = source.readString();
        create_time = source.readString();
        itemPrice = source.readString();
        payPrice = source.readString();
        validity = source.readString();
        buyerMessage = source.readString();
        state = source.readString();
        tid = source.readString();
        tickets = source.createTypedArrayList(TicketsBean.CREATOR);
        totalCount = source.readInt();
        verifyCount = source.readInt();
        payType = source.readString();
    }

    /**
     * One ticket's state, code and verify time, all parcelled as strings in the declared order.
     */
    public static class TicketsBean implements Parcelable {
        @SerializedName("ticket_state")
        public String ticketState;
        @SerializedName("ticket_code")
        public String ticketCode;
        @SerializedName("verify_time")
        public String verifyTime;

        public TicketsBean() {
        }

        /**
         * Reads state, code and verify time in the order writeToParcel writes them.
         */
        protected TicketsBean(Parcel source) {
            ticketState = source.readString();
            ticketCode = source.readString();
            verifyTime = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ticketState);
            dest.writeString(ticketCode);
            dest.writeString(verifyTime);
        }

        /**
         * Used by the outer Parcel constructor to rebuild each ticket in the list.
         */
        public static final Creator<TicketsBean> CREATOR = new Creator<TicketsBean>() {
            @Override
            public TicketsBean createFromParcel(Parcel source) {
                return new TicketsBean(source);
            }

            @Override
            public TicketsBean[] newArray(int size) {
                return new TicketsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the position of any write here means changing the matching read in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(create_time);
        dest.writeString(itemPrice);
        dest.writeString(payPrice);
        dest.writeString(validity);
        dest.writeString(buyerMessage);
        dest.writeString(state);
        dest.writeString(tid);
        dest.writeTypedList(tickets);
        dest.writeInt(totalCount);
        dest.writeInt(verifyCount);
        dest.writeString(payType);
    }

    /**
     * Android locates this field by the name CREATOR when it rebuilds the object from a parcel.
     */
    public static final Creator<VerifyCardInfoVO> CREATOR = new Creator<VerifyCardInfoVO>() {
        @Override
        public VerifyCardInfoVO createFromParcel(Parcel source) {
            return new VerifyCardInfoVO(source);
        }

        @Override
        public VerifyCardInfoVO[] newArray(int size) {
            return new VerifyCardInfoVO[size];
        }
    };
}
