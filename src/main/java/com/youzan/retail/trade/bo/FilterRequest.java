/*
 * Holds the criteria for filtering trades: search text, a status code, a payment method code, a
 * cashier id and a begin/end time range. The Maker builder turns user-facing labels from the app's
 * string resources into the codes stored in the fields, and converts timestamps. clear and isClear
 * reset and test the all-unset state. The object is Parcelable, writing and reading its six fields
 * in one shared order.
 */
package com.youzan.retail.trade.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.trade.R;

@Keep
public class FilterRequest implements Parcelable {
    public FilterRequest() {

    }

    protected FilterRequest(Parcel in) {
        mSearch = in.readString();
        mStatus = in.readInt();
        mPayWay = in.readString();
        mCashierId = in.readString();
        mBeginTime = in.readString();
        mEndTime = in.readString();
    }

    public static final Creator<FilterRequest> CREATOR = new Creator<FilterRequest>() {
        @Override
        public FilterRequest createFromParcel(Parcel in) {
            return new FilterRequest(in);
        }

        @Override
        public FilterRequest[] newArray(int size) {
            return new FilterRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSearch);
        dest.writeInt(mStatus);
        dest.writeString(mPayWay);
        dest.writeString(mCashierId);
        dest.writeString(mBeginTime);
        dest.writeString(mEndTime);
    }

    public String mSearch;
    public int mStatus;
    public String mPayWay;
    public String mCashierId;
    /**
     * Stored as a decimal string produced by Maker.beginTime, or null when unset; mEndTime follows
     * the same rule via Maker.endTime.
     */
    public String mBeginTime;
    public String mEndTime;

    public void clear() {
        mSearch = null;
        mStatus = 0;
        mPayWay = null;
        mCashierId = null;
        mBeginTime = null;
        mEndTime = null;
    }

    /**
     * True exactly when every field holds the value clear() assigns, so a freshly constructed
     * FilterRequest also counts as clear.
     */
    public boolean isClear() {
        return mSearch == null && mStatus == 0 && mPayWay == null && mCashierId == null && mBeginTime == null && mEndTime == null;
    }

    /**
     * Builder that mutates a single FilterRequest in place. make() returns that same instance, so
     * later setter calls on the Maker still change it.
     */
    public static class Maker {
        public FilterRequest mFilterRequest;

        public Maker() {
            this.mFilterRequest = new FilterRequest();
        }

        /**
         * Adopts the given request by reference, so the setters then modify the caller's object;
         * null is replaced with a fresh empty request.
         */
        public Maker with(FilterRequest filterRequest) {
            this.mFilterRequest = filterRequest;
            if (this.mFilterRequest == null) {
                this.mFilterRequest = new FilterRequest();
            }
            return this;
        }

        public Maker search(String search) {
            mFilterRequest.mSearch = search;
            return this;
        }

        /**
         * Compares the label with the app's string resources, so it must match the resource text
         * exactly. Either unpaid label maps to 10, either paid label to 20, the close label to 30
         * and the return-success label to 40; null or any other text maps to 0, meaning no status
         * filter.
         */
        public Maker status(String value) {
            if (value == null) {
                mFilterRequest.mStatus = 0;
            } else if (value.equals(BaseApp.get().getString(R.string.trade_status_un_paid))
                    || value.equals(BaseApp.get().getString(R.string.trade_status_un_paid_phone))) {
                mFilterRequest.mStatus = 10;
            } else if (value.equals(BaseApp.get().getString(R.string.trade_status_paid))
                    || value.equals(BaseApp.get().getString(R.string.trade_status_paid_phone))) {
                mFilterRequest.mStatus = 20;
            } else if (value.equals(BaseApp.get().getString(R.string.trade_status_close))) {
                mFilterRequest.mStatus = 30;
            } else if (value.equals(BaseApp.get().getString(R.string.trade_status_return_success))) {
                mFilterRequest.mStatus = 40;
            } else {
                mFilterRequest.mStatus = 0;
            }
            return this;
        }

        /**
         * Each recognised label stores its method code as a string, e.g. the wechat label gives
         * "102" and the cash label gives "201". Null or an unknown label sets the filter to null,
         * meaning no payment filter.
         */
        public Maker payWay(String value) {
            if (value == null) {
                mFilterRequest.mPayWay = null;
            } else if (value.equals(BaseApp.get().getString(R.string.wechat))) {
                mFilterRequest.mPayWay = String.valueOf(102);
            } else if (value.equals(BaseApp.get().getString(R.string.alipay))) {
                mFilterRequest.mPayWay = String.valueOf(103);
            } else if (value.equals(BaseApp.get().getString(R.string.cash))) {
                mFilterRequest.mPayWay = String.valueOf(201);
            } else if (value.equals(BaseApp.get().getString(R.string.pos))) {
                mFilterRequest.mPayWay = String.valueOf(104);
            } else if (value.equals(BaseApp.get().getString(R.string.table_card))) {
                mFilterRequest.mPayWay = String.valueOf(105);
            } else if (value.equals(BaseApp.get().getString(R.string.value_card))) {
                mFilterRequest.mPayWay = String.valueOf(106);
            } else if (value.equals(BaseApp.get().getString(R.string.mark_pay))) {
                mFilterRequest.mPayWay = String.valueOf(202);
            } else {
                mFilterRequest.mPayWay = null;
            }
            return this;
        }

        public Maker cashierId(String cashierId) {
            mFilterRequest.mCashierId = cashierId;
            return this;
        }

        /**
         * -1 marks the bound as unset and stores null. Any other value is integer-divided by 1000,
         * e.g. 1234567 becomes "1234"; negative values other than -1 go through the same division.
         */
        public Maker beginTime(long beginTime) {
            if (beginTime == -1) {
                mFilterRequest.mBeginTime = null;
            } else {
                mFilterRequest.mBeginTime = String.valueOf(beginTime / 1000);
            }
            return this;
        }

        public Maker endTime(long endTime) {
            if (endTime == -1) {
                mFilterRequest.mEndTime = null;
            } else {
                mFilterRequest.mEndTime = String.valueOf(endTime / 1000);
            }
            return this;
        }

        public FilterRequest make() {
            return mFilterRequest;
        }
    }

}
