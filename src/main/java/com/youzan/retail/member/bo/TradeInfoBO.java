/*
 * Carries a customer's trade totals, taken from the JSON keys in the annotations and moved between
 * components as a Parcelable. @Keep stops code-shrinking tools from removing or renaming the
 * class.
 */
package com.youzan.retail.member.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TradeInfoBO implements Parcelable {

    @SerializedName("trade_count")
    public long tradeCount;
    @SerializedName("last_trade_time")
    public long lastTradeTime;
    @SerializedName("average_amount")
    public long averageAmount;
    @SerializedName("total_trade_amount")
    public long totalTradeAmount;


    protected TradeInfoBO(Parcel in) {
        // Four longs are read in the same order writeToParcel writes them; that order is the only
        // link between the two methods.
        tradeCount = in.readLong();
        lastTradeTime = in.readLong();
        averageAmount = in.readLong();
        totalTradeAmount = in.readLong();
    }

    /**
     * Zero-argument constructor for building instances directly or through Gson; every count and
     * amount starts at 0.
     */
    public TradeInfoBO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tradeCount);
        dest.writeLong(lastTradeTime);
        dest.writeLong(averageAmount);
        dest.writeLong(totalTradeAmount);
    }

    public static final Creator<TradeInfoBO> CREATOR = new Creator<TradeInfoBO>() {
        @Override
        public TradeInfoBO createFromParcel(Parcel in) {
            return new TradeInfoBO(in);
        }

        @Override
        public TradeInfoBO[] newArray(int size) {
            return new TradeInfoBO[size];
        }
    };
}
