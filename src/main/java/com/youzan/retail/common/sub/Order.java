/*
 * Parcelable order totals that travel inside SubEntity. Amounts are stored as raw longs, and
 * setters take raw values. Each amount getter returns its value as a string formatted by
 * AmountUtil. Gson maps the annotated fields by their keys; member has no annotation, so Gson uses
 * its field name.
 */
package com.youzan.retail.common.sub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.base.utils.AmountUtil;

public class Order implements Parcelable {
    @SerializedName("balanceDue")
    private long balanceDue;
    @SerializedName("discount")
    private long discount;
    @SerializedName("roundedTo")
    private long roundedTo;
    @SerializedName("change")
    private long change;
    @SerializedName("discountInfo")
    private String discountInfo;
    @SerializedName("receivedPrice")
    private long receivedPrice;
    @SerializedName("paymentType")
    private int paymentType;
    private Member member;

    public Order() {
    }

    /**
     * The read order must match writeToParcel exactly: four longs, discountInfo, receivedPrice,
     * paymentType, then member. Member's class loader is passed so the nested Parcelable can be
     * created.
     */
    protected Order(Parcel in) {
        balanceDue = in.readLong();
        discount = in.readLong();
        roundedTo = in.readLong();
        change = in.readLong();
        discountInfo = in.readString();
        receivedPrice = in.readLong();
        paymentType = in.readInt();
        member = in.readParcelable(Member.class.getClassLoader());
    }

    /**
     * Formats the raw long; for example, a balanceDue of 1234 reaches AmountUtil as the string
     * "1234", and AmountUtil decides the unit and output format.
     */
    public String getBalanceDue() {
        return AmountUtil.formatAmountString(String.valueOf(this.balanceDue));
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setBalanceDue(long balanceDue) {
        this.balanceDue = balanceDue;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Takes a boxed Long and unboxes it on assignment, so a null argument throws
     * NullPointerException.
     */
    public void setReceivedPrice(Long receivedPrice) {
        this.receivedPrice = receivedPrice;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getDiscount() {
        return AmountUtil.formatAmountString(String.valueOf(this.discount));
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public String getRoundedTo() {
        return AmountUtil.formatAmountString(String.valueOf(this.roundedTo));
    }

    public void setRoundedTo(long roundedTo) {
        this.roundedTo = roundedTo;
    }

    public String getChange() {
        return AmountUtil.formatAmountString(String.valueOf(this.change));
    }

    public void setChange(long change) {
        this.change = change;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(balanceDue);
        dest.writeLong(discount);
        dest.writeLong(roundedTo);
        dest.writeLong(change);
        dest.writeString(discountInfo);
        dest.writeLong(receivedPrice);
        dest.writeInt(paymentType);
        // member may be null; writeParcelable then writes a null marker, and readParcelable
        // returns null.
        dest.writeParcelable(member, flags);
    }

    public String getReceivedPrice() {
        return AmountUtil.formatAmountString(String.valueOf(this.receivedPrice));
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public Member getMember() {
        return member;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
