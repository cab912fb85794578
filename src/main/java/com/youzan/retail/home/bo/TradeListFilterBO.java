/*
 * Bundles a whole set of trade-list filter choices into one Parcelable, so the full selection can
 * move between Android components at once. Most fields are single FilterItem choices.
 * placeOrderTime, sendDate and the two send times use nested types that pair a FilterItem with
 * optional Long timestamps. A Parcel is read back by position, so writeToParcel and the parcel
 * constructor of each type must walk the fields in the same order. Adding, removing or reordering
 * a field means changing both sides together.
 */
package com.youzan.retail.home.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class TradeListFilterBO implements Parcelable {
    /**
     * Any field may be null. writeParcelable records a null marker and readParcelable returns null
     * for it, so an empty filter round-trips as all nulls.
     */
    public FilterItem shortCut;
    public PlaceOrderTimeBO placeOrderTime;
    public FilterItem marketingChannel;
    public FilterItem orderStatus;
    public FilterItem orderType;
    public FilterItem payWay;
    public FilterItem expressWay;
    public FilterItem refundType;
    public FilterItem multiStore;
    public FilterItem cashier;
    public FilterItem star;
    public SendDateBO sendDate;
    public SendTimeBO sendTimeStart;
    public SendTimeBO sendTimeEnd;

    public TradeListFilterBO() {
    }

    /**
     * Reads the fourteen fields in exactly the order writeToParcel writes them. Each read passes
     * the class loader of the expected type so that nested Parcelables can be rebuilt.
     */
    protected TradeListFilterBO(Parcel in) {
        shortCut = in.readParcelable(FilterItem.class.getClassLoader());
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
        // writeParcelable stores the class name ahead of each value, so readParcelable can
        // recreate the right type. The flags are passed on unchanged to each nested object.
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

    @Keep
    public static class PlaceOrderTimeBO implements Parcelable {
        public FilterItem placeOrderTime;
        public Long startTime;
        public Long endTime;

        public PlaceOrderTimeBO() {
        }

        protected PlaceOrderTimeBO(Parcel in) {
            placeOrderTime = in.readParcelable(FilterItem.class.getClassLoader());
            // readValue reads back the type tag that writeValue stored, so a null startTime comes
            // back as null and the cast to Long does not fail.
            startTime = (Long) in.readValue(Long.class.getClassLoader());
            endTime = (Long) in.readValue(Long.class.getClassLoader());
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(placeOrderTime, flags);
            // writeValue is used instead of writeLong because the fields are boxed and may be
            // null. startTime must be written before endTime to match the reader.
            dest.writeValue(startTime);
            dest.writeValue(endTime);
        }
    }

    @Keep
    public static class SendTimeBO implements Parcelable {
        public FilterItem mSendTime;
        public Long sendTime;

        public SendTimeBO() {
        }

        protected SendTimeBO(Parcel in) {
            mSendTime = in.readParcelable(FilterItem.class.getClassLoader());
            sendTime = (Long) in.readValue(Long.class.getClassLoader());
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the FilterItem first and then the Long, which mirrors the order of the parcel
            // constructor.
            dest.writeParcelable(mSendTime, flags);
            dest.writeValue(sendTime);
        }
    }

    @Keep
    public static class SendDateBO implements Parcelable {

        public FilterItem mSendDate;
        public Long sendTime;

        public SendDateBO() {
        }

        protected SendDateBO(Parcel in) {
            mSendDate = in.readParcelable(FilterItem.class.getClassLoader());
            sendTime = (Long) in.readValue(Long.class.getClassLoader());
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mSendDate, flags);
            dest.writeValue(sendTime);
        }
    }
}
