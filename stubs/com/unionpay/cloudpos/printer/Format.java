/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 */
package com.unionpay.cloudpos.printer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Format {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }
}
