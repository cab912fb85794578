/*
 * Holds a self-fetch verification record, as Gson maps it, together with its trade and that
 * trade's order lines. All three levels are Parcelable. The record writes its trade as a nested
 * Parcelable, and the trade writes its orders as a typed list of OrdersEntity. At every level the
 * Parcel constructor must read fields in the exact order that writeToParcel writes them.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SelfFetchRecordBO implements Parcelable {

    @SerializedName("code")
    public String code;
    /**
     * Primitive int fields stay 0 when the JSON key is absent, so an absent value and a real zero
     * look the same.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("type")
    public int type;
    @SerializedName("current_count")
    public int currentCount;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("use_time")
    public String useTime;
    @SerializedName("tid")
    public String tid;
    @SerializedName("extra_info")
    public String extraInfo;
    @SerializedName("verify_person")
    public String verifyPerson;
    @SerializedName("trade")
    public TradeEntity trade;

    public SelfFetchRecordBO() {
    }

    /**
     * Reads fields in writeToParcel's order; the int fields use readInt and therefore can never
     * come back null.
     */
    protected SelfFetchRecordBO(Parcel in) {
        code = in.readString();
        status = in.readInt();
        type = in.readInt();
        currentCount = in.readInt();
        totalCount = in.readInt();
        useTime = in.readString();
        tid = in.readString();
        extraInfo = in.readString();
        verifyPerson = in.readString();
        // readParcelable locates TradeEntity's CREATOR through the given class loader; a null
        // trade written by writeParcelable comes back as null.
        trade = in.readParcelable(TradeEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(currentCount);
        dest.writeInt(totalCount);
        dest.writeString(useTime);
        dest.writeString(tid);
        dest.writeString(extraInfo);
        dest.writeString(verifyPerson);
        // The caller's flags are passed through to the nested trade's own writeToParcel.
        dest.writeParcelable(trade, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds a record from a Parcel.
     */
    public static final Creator<SelfFetchRecordBO> CREATOR = new Creator<SelfFetchRecordBO>() {
        @Override
        public SelfFetchRecordBO createFromParcel(Parcel in) {
            return new SelfFetchRecordBO(in);
        }

        @Override
        public SelfFetchRecordBO[] newArray(int size) {
            return new SelfFetchRecordBO[size];
        }
    };

    /**
     * Holds the trade attached to a record: its message, times, id and order lines, parcelled in
     * the same field order both ways.
     */
    @Keep
    public static class TradeEntity implements Parcelable {

        @SerializedName("buyer_message")
        public String buyerMessage;
        @SerializedName("created")
        public String created;
        @SerializedName("tid")
        public String tid;
        @SerializedName("orders")
        public List<OrdersEntity> orders;
        @SerializedName("consign_time")
        public String consignTime;

        public TradeEntity() {
        }

        protected TradeEntity(Parcel in) {
            buyerMessage = in.readString();
            created = in.readString();
            tid = in.readString();
            // createTypedArrayList returns null when a null list was written, so a missing orders
            // list survives the round trip as null rather than as an empty list.
            orders = in.createTypedArrayList(OrdersEntity.CREATOR);
            consignTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(buyerMessage);
            dest.writeString(created);
            dest.writeString(tid);
            // writeTypedList writes each element through OrdersEntity.writeToParcel without class
            // names, so the reader must supply OrdersEntity.CREATOR, as the constructor above
            // does.
            dest.writeTypedList(orders);
            dest.writeString(consignTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by readParcelable in SelfFetchRecordBO, which finds it by this exact static name.
         */
        public static final Creator<TradeEntity> CREATOR = new Creator<TradeEntity>() {
            @Override
            public TradeEntity createFromParcel(Parcel in) {
                return new TradeEntity(in);
            }

            @Override
            public TradeEntity[] newArray(int size) {
                return new TradeEntity[size];
            }
        };

        /**
         * Holds one order line of the trade. Most values, amounts included, are kept as strings
         * exactly as received; oid is a nullable Long, and the flag-like fields are ints.
         */
        @Keep
        public static class OrdersEntity implements Parcelable {

            @SerializedName("alias")
            public String alias;
            @SerializedName("oid")
            public Long oid;
            @SerializedName("outer_sku_id")
            public String outerSkuId;
            @SerializedName("outer_item_id")
            public String outerItemId;
            @SerializedName("title")
            public String title;
            @SerializedName("seller_nick")
            public String sellerNick;
            @SerializedName("fenxiao_price")
            public String fenxiaoPrice;
            @SerializedName("fenxiao_payment")
            public String fenxiaoPayment;
            @SerializedName("price")
            public String price;
            @SerializedName("total_fee")
            public String totalFee;
            @SerializedName("payment")
            public String payment;
            @SerializedName("discount_fee")
            public String discountFee;
            @SerializedName("sku_id")
            public String skuId;
            @SerializedName("sku_unique_code")
            public String skuUniqueCode;
            @SerializedName("sku_properties_name")
            public String skuPropertiesName;
            @SerializedName("pic_path")
            public String picPath;
            @SerializedName("pic_thumb_path")
            public String picThumbPath;
            /**
             * The int fields here default to 0 when the key is missing from the JSON.
             */
            @SerializedName("item_type")
            public int itemType;
            @SerializedName("state_str")
            public String stateStr;
            @SerializedName("allow_send")
            public int allowSend;
            @SerializedName("is_send")
            public int isSend;
            @SerializedName("item_refund_state")
            public String itemRefundState;
            @SerializedName("is_virtual")
            public int isVirtual;
            @SerializedName("is_present")
            public int isPresent;
            @SerializedName("refunded_fee")
            public String refundedFee;
            @SerializedName("unit")
            public String unit;
            @SerializedName("num_iid")
            public String numIid;
            @SerializedName("num")
            public String num;

            /**
             * Reads every field in writeToParcel's order, with readInt calls at the same positions
             * as the writeInt calls; moving one line on either side shifts every later field.
             */
            protected OrdersEntity(Parcel in) {
                alias = in.readString();
                // oid uses readValue so that a null id written by writeValue reads back as null.
                oid = (Long) in.readValue(Long.class.getClassLoader());
                outerSkuId = in.readString();
                outerItemId = in.readString();
                title = in.readString();
                sellerNick = in.readString();
                fenxiaoPrice = in.readString();
                fenxiaoPayment = in.readString();
                price = in.readString();
                totalFee = in.readString();
                payment = in.readString();
                discountFee = in.readString();
                skuId = in.readString();
                skuUniqueCode = in.readString();
                skuPropertiesName = in.readString();
                picPath = in.readString();
                picThumbPath = in.readString();
                itemType = in.readInt();
                stateStr = in.readString();
                allowSend = in.readInt();
                isSend = in.readInt();
                itemRefundState = in.readString();
                isVirtual = in.readInt();
                isPresent = in.readInt();
                refundedFee = in.readString();
                unit = in.readString();
                numIid = in.readString();
                num = in.readString();
            }

            public OrdersEntity() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(alias);
                dest.writeValue(oid);
                dest.writeString(outerSkuId);
                dest.writeString(outerItemId);
                dest.writeString(title);
                dest.writeString(sellerNick);
                dest.writeString(fenxiaoPrice);
                dest.writeString(fenxiaoPayment);
                dest.writeString(price);
                dest.writeString(totalFee);
                dest.writeString(payment);
                dest.writeString(discountFee);
                dest.writeString(skuId);
                dest.writeString(skuUniqueCode);
                dest.writeString(skuPropertiesName);
                dest.writeString(picPath);
                dest.writeString(picThumbPath);
                dest.writeInt(itemType);
                dest.writeString(stateStr);
                dest.writeInt(allowSend);
                dest.writeInt(isSend);
                dest.writeString(itemRefundState);
                dest.writeInt(isVirtual);
                dest.writeInt(isPresent);
                dest.writeString(refundedFee);
                dest.writeString(unit);
                dest.writeString(numIid);
                dest.writeString(num);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * TradeEntity's createTypedArrayList uses this creator to rebuild each order line.
             */
            public static final Creator<OrdersEntity> CREATOR = new Creator<OrdersEntity>() {
                @Override
                public OrdersEntity createFromParcel(Parcel in) {
                    return new OrdersEntity(in);
                }

                @Override
                public OrdersEntity[] newArray(int size) {
                    return new OrdersEntity[size];
                }
            };
        }
    }

}
