/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 * No card terminal exists here: check-in fails, every payment is declined, a serial query finds
 * nothing, and the serial number is empty.
 */
package com.youzan.pay.channel_sdk;

import android.content.Context;

import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.pay.channel_sdk.listener.CheckInListener;
import com.youzan.pay.channel_sdk.listener.QueryListener;

import java.util.HashMap;
import java.util.Map;

public class YouzanPOSImpl implements YouzanPOS {

    public YouzanPOSImpl(Context context) {
    }

    @Override
    public void init(CheckInListener listener) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", Boolean.FALSE);
        result.put("info", "no card terminal");
        listener.a(result);
    }

    @Override
    public PayResult pay(PayRequest request) {
        return new PayResult("05", "no card terminal", null);
    }

    @Override
    public void serialQuery(String serialNo, QueryListener listener) {
        QueryResult result = new QueryResult();
        result.serialNo = serialNo;
        result.code = "25";
        listener.a(result);
    }

    @Override
    public String getSN() {
        return "";
    }
}
