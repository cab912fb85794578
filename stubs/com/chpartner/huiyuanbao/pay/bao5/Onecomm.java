/*
 * Stand-in for the chpartner (OneComm) payment SDK, which no registry serves. Only the members the app calls, under the names it calls them by.
 * No card reader exists here: every payment is declined (code "05"), except that a test may set
 * nextResultCode to decide the next answer.
 */
package com.chpartner.huiyuanbao.pay.bao5;

import android.content.Context;

public class Onecomm {
    private static Onecomm instance;
    public static volatile String nextResultCode = "05";

    /** getInstance */
    public static synchronized Onecomm a(Context context) {
        if (instance == null) {
            instance = new Onecomm();
        }
        return instance;
    }

    /** pay */
    public OnecommPayRet a(OnecommPayRequest request) {
        return new OnecommPayRet(nextResultCode);
    }
}
