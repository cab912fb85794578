/*
 * Gson envelope whose tradeConfigVO key holds the negative-stock switch. A missing key leaves
 * tradeConfig null, and a missing switch stays false.
 */
package com.youzan.retail.settings.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TradeConfigVOWrapper {
    @SerializedName("tradeConfigVO")
    public TradeConfigVO tradeConfig;

    public static class TradeConfigVO {
        @SerializedName("negativeStockSwitch")
        public boolean negativeStockSwitch;
    }
}
