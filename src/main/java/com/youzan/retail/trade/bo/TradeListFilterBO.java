/*
 * Holds the trade-list filter selections as public fields and turns them into and back from an
 * Android Parcel. The outer writeToParcel writes each field in a fixed order, and the protected
 * Parcel constructor reads them back in that same order. The three nested holder types are handled
 * through writeParcelable and readParcelable, which call their own writeToParcel and CREATOR. A
 * null outer field is recorded as null and read back as null, so any selection may be left unset.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 交易查询筛选
 */
@Keep
public class TradeListFilterBO implements Parcelable {
    /**
     * 当前选中的快捷状态
     * */
    public FilterItem shortCut;
    /**
     * 当前选中的具体时间
     * */
    public PlaceOrderTimeBO placeOrderTime;
    /**
     * 当前选中的渠道
     * */
    public FilterItem marketingChannel;
    /**
     * 当前选中的订单状态
     * */
    public FilterItem orderStatus;
    /**
     * 当前选中的订单类型
     * */
    public FilterItem orderType;
    /**
     * 当前选中的支付方式
     * */
    public FilterItem payWay;
    /**
     * 当前选中的快递方式
     * */
    public FilterItem expressWay;
    /**
     * 当前选中的退货单状态
     * */
    public FilterItem refundType;
    /**
     * 交易查询多门店选项
     * */
    public FilterItem multiStore;
    /**
     * 当前选中的收银员
     * */
    public FilterItem cashier;
    /**
     * 是否收藏
     * */
    public FilterItem star;
    /**
     * 送货日期
     * */
    public SendDateBO sendDate;
    /**
     * 送达时段开始
     * */
    public SendTimeBO sendTimeStart;
    /**
     * 送达时段结束
     * */
    public SendTimeBO sendTimeEnd;

    /**
     * Pairs the selected order-time item with explicit start and end timestamps.
     */
    @Keep
    public static class PlaceOrderTimeBO implements Parcelable {
        public FilterItem placeOrderTime;
        public Long startTime;
        public Long endTime;

        public PlaceOrderTimeBO() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: item, then start, then end.
         */
        protected PlaceOrderTimeBO(Parcel in) {
            placeOrderTime = in.readParcelable(FilterItem.class.getClassLoader());
            // readLong returns a primitive, so a rebuilt object always has non-null start and end
            // times.
            startTime = in.readLong();
            endTime = in.readLong();
        }

        /**
         * Android finds this public static CREATOR by reflection when readParcelable rebuilds a
         * PlaceOrderTimeBO from the outer object's Parcel.
         */
        public static final Creator<PlaceOrderTimeBO> CREATOR = new Creator<PlaceOrderTimeBO>() {
            @Override
            public PlaceOrderTimeBO createFromParcel(Parcel in) {
                return new PlaceOrderTimeBO(in);
            }

            @Override
            public PlaceOrderTimeBO[] newArray(int size) {
                return new PlaceOrderTimeBO[size];
            }
        };

        /**
         * Zero means no file descriptors are carried.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(placeOrderTime, flags);
            // writeLong unboxes the Long fields, so startTime and endTime must both be set before
            // this object is parceled.
            dest.writeLong(startTime);
            dest.writeLong(endTime);
        }
    }

    /**
     * 配送日期参数实体
     */
    @Keep
    public static class SendDateBO implements Parcelable {
        /**
         * Selected delivery-date item; sendTime holds the matching timestamp, and either may be
         * null.
         */
        public FilterItem mSendDate;
        public Long sendTime;

        public SendDateBO() {
        }

        protected SendDateBO(Parcel in) {
            mSendDate = in.readParcelable(FilterItem.class.getClassLoader());
            // readValue reads the type tag that writeValue stored, so a null sendTime survives the
            // round trip, unlike the start and end times in PlaceOrderTimeBO.
            sendTime = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, item then value, must match the read order in the Parcel
            // constructor above.
            dest.writeParcelable(mSendDate, flags);
            dest.writeValue(sendTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SendDateBO> CREATOR = new Creator<SendDateBO>() {
            @Override
            public SendDateBO createFromParcel(Parcel in) {
                return new SendDateBO(in);
            }

            @Override
            public SendDateBO[] newArray(int size) {
                return new SendDateBO[size];
            }
        };
    }

    /**
     * 配送时间参数实体
     */
    @Keep
    public static class SendTimeBO implements Parcelable {
        /**
         * Selected delivery-slot item with its timestamp; the outer class keeps one instance for
         * the slot start and one for the slot end.
         */
        public FilterItem mSendTime;
        public Long sendTime;

        public SendTimeBO() {
        }

        protected SendTimeBO(Parcel in) {
            mSendTime = in.readParcelable(FilterItem.class.getClassLoader());
            // Uses the same nullable readValue and writeValue pairing as SendDateBO.
            sendTime = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mSendTime, flags);
            dest.writeValue(sendTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SendTimeBO> CREATOR = new Creator<SendTimeBO>() {
            @Override
            public SendTimeBO createFromParcel(Parcel in) {
                return new SendTimeBO(in);
            }

            @Override
            public SendTimeBO[] newArray(int size) {
                return new SendTimeBO[size];
            }
        };
    }

    public TradeListFilterBO() {
    }

    /**
     * The order here must mirror writeToParcel field for field; reading a field out of position
     * would feed its bytes to the wrong type's CREATOR.
     */
    protected TradeListFilterBO(Parcel in) {
        shortCut = in.readParcelable(FilterItem.class.getClassLoader());
        // Each nested type's own class loader is passed so readParcelable can locate that type's
        // CREATOR.
        placeOrderTime = in.readParcelable(PlaceOrderTimeBO.class.getClassLoader());
        marketingChannel = in.readParcelable(FilterItem.class.getClassLoader());
        orderStatus = in.readParcelable(FilterItem.class.getClassLoader());
        orderType = in.readParcelable(FilterItem.class.getClassLoader());
        payWay = in.readParcelable(FilterItem.class.getClassLoader());
        expressWay = in.readParcelable(FilterItem.class.getClassLoader());
        refundType = in.readParcelable(FilterItem.class.getClassLoader());
        multiStore = in.readParcelable(FilterItem.class.getClassLoader());
        cashier = in.readParcelable(FilterItem.class.getClassLoader());
        star = in.readParcelable(FilterItem.class.getClassLoader());
        sendDate = in.readParcelable(SendDateBO.class.getClassLoader());
        sendTimeStart = in.readParcelable(SendTimeBO.class.getClassLoader());
        sendTimeEnd = in.readParcelable(SendTimeBO.class.getClassLoader());
    }

    public static final Creator<TradeListFilterBO> CREATOR = new Creator<TradeListFilterBO>() {
        @Override
        public TradeListFilterBO createFromParcel(Parcel in) {
            return new TradeListFilterBO(in);
        }

        @Override
        public TradeListFilterBO[] newArray(int size) {
            return new TradeListFilterBO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a filter field, write it here and read it at the same position in the Parcel
        // constructor.
        dest.writeParcelable(shortCut, flags);
        dest.writeParcelable(placeOrderTime, flags);
        dest.writeParcelable(marketingChannel, flags);
        dest.writeParcelable(orderStatus, flags);
        dest.writeParcelable(orderType, flags);
        dest.writeParcelable(payWay, flags);
        dest.writeParcelable(expressWay, flags);
        dest.writeParcelable(refundType, flags);
        dest.writeParcelable(multiStore, flags);
        dest.writeParcelable(cashier, flags);
        dest.writeParcelable(star, flags);
        dest.writeParcelable(sendDate, flags);
        dest.writeParcelable(sendTimeStart, flags);
        dest.writeParcelable(sendTimeEnd, flags);
    }

}
