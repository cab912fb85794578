/*
 * Stand-in for the chpartner (OneComm) payment SDK, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.chpartner.huiyuanbao.pay.bao5;

public class OnecommPayRet {
    private final String code;

    public OnecommPayRet(String code) {
        this.code = code;
    }

    /** result code, "00" for approved */
    public String a() {
        return code;
    }
}
