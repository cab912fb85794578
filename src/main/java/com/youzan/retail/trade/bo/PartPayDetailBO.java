/*
 * Holds a partial-payment breakdown that Gson fills from JSON through the @SerializedName keys and
 * that moves between Android components as a Parcelable. The outer object carries a list of
 * PartPay records and a remaining fee. writeTypedList flattens each record through
 * PartPay.writeToParcel, and PartPay.CREATOR rebuilds it. Every writeToParcel and its Parcel
 * constructor must handle the same fields in the same order with the same types, because a Parcel
 * stores no field names.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PartPayDetailBO implements Parcelable {

    /**
     * Stays null when the JSON has no part_pays key. The parcel round trip keeps it null, because
     * writeTypedList and createTypedArrayList both encode a null list.
     */
    @SerializedName("part_pays")
    public List<PartPay> partPays;

    @SerializedName("remain_fee")
    public long remainFee;

    /**
     * Gson uses this no-argument constructor to create the instance before it assigns the fields.
     */
    public PartPayDetailBO() {
    }

    @Keep
    public static class PartPay implements Parcelable {

        @SerializedName("order_no")
        public String orderNo;

        @SerializedName("create_time")
        public long createTime;

        @SerializedName("real_pay")
        public long realPay;

        @SerializedName("memo")
        public String memo;

        @SerializedName("fans_type")
        public long fansType;

        @SerializedName("buyer_id")
        public long buyerId;

        @SerializedName("pay_way")
        public int payWay;

        @SerializedName("pay_way_desc")
        public String payWayDesc;

        @SerializedName("kdt_id")
        public long kdtId;

        @SerializedName("update_time")
        public long updateTime;

        @SerializedName("name")
        public String name;

        @SerializedName("id")
        public long id;

        @SerializedName("pay_id")
        public String payId;

        public String payTimeDesc;

        @SerializedName("fans_id")
        public long fansId;

        @SerializedName("status")
        public int status;

        public PartPay() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes sixteen values. Strings may be null, because writeString encodes null and
         * readString returns it. A new field needs its write added here and its read at the same
         * position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeLong(this.createTime);
            dest.writeLong(this.realPay);
            dest.writeString(this.memo);
            dest.writeLong(this.fansType);
            dest.writeLong(this.buyerId);
            dest.writeInt(this.payWay);
            dest.writeString(this.payWayDesc);
            dest.writeLong(this.kdtId);
            dest.writeLong(this.updateTime);
            dest.writeString(this.name);
            dest.writeLong(this.id);
            dest.writeString(this.payId);
            dest.writeString(this.payTimeDesc);
            dest.writeLong(this.fansId);
            dest.writeInt(this.status);
        }

        /**
         * Reads values in exactly the order writeToParcel wrote them. A mismatch shifts every
         * later value: swapping the two reads after orderNo would put realPay into createTime.
         */
        protected PartPay(Parcel in) {
            this.orderNo = in.readString();
            this.createTime = in.readLong();
            this.realPay = in.readLong();
            this.memo = in.readString();
            this.fansType = in.readLong();
            this.buyerId = in.readLong();
            this.payWay = in.readInt();
            this.payWayDesc = in.readString();
            this.kdtId = in.readLong();
            this.updateTime = in.readLong();
            this.name = in.readString();
            this.id = in.readLong();
            this.payId = in.readString();
            this.payTimeDesc = in.readString();
            this.fansId = in.readLong();
            this.status = in.readInt();
        }

        /**
         * Android looks up CREATOR by name to rebuild a PartPay from a Parcel. PartPayDetailBO
         * also passes it to createTypedArrayList.
         */
        public static final Parcelable.Creator<PartPay> CREATOR = new Parcelable.Creator<PartPay>() {
            @Override
            public PartPay createFromParcel(Parcel source) {
                return new PartPay(source);
            }

            @Override
            public PartPay[] newArray(int size) {
                return new PartPay[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.partPays);
        dest.writeLong(this.remainFee);
    }

    /**
     * The list must be read before readLong, because writeToParcel wrote the list first.
     */
    protected PartPayDetailBO(Parcel in) {
        this.partPays = in.createTypedArrayList(PartPay.CREATOR);
        this.remainFee = in.readLong();
    }

    public static final Parcelable.Creator<PartPayDetailBO> CREATOR = new Parcelable.Creator<PartPayDetailBO>() {
        @Override
        public PartPayDetailBO createFromParcel(Parcel source) {
            return new PartPayDetailBO(source);
        }

        @Override
        public PartPayDetailBO[] newArray(int size) {
            return new PartPayDetailBO[size];
        }
    };
}
