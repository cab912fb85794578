/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayResult {
    private final String code;
    private final String message;
    private final Map<String, String> slip;

    public PayResult(String code, String message, Map<String, String> slip) {
        this.code = code;
        this.message = message;
        this.slip = slip == null ? new LinkedHashMap<String, String>() : slip;
    }

    /** result code, "00" approved */
    public String a() {
        return code;
    }

    /** message */
    public String b() {
        return message;
    }

    /** the slip fields, in print order */
    public Map<String, String> p() {
        return slip;
    }
}
