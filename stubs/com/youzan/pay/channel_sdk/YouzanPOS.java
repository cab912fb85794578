/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk;

import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.listener.CheckInListener;
import com.youzan.pay.channel_sdk.listener.QueryListener;

public interface YouzanPOS {
    void init(CheckInListener listener);

    PayResult pay(PayRequest request);

    void serialQuery(String serialNo, QueryListener listener);

    String getSN();
}
