/*
 * Stand-in for the payment channel SDK of the card terminals, which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.youzan.pay.channel_sdk.utils;

import android.content.Context;

public class PrintUtil {
    /** printer state: 1 ready, -101 out of paper; the stand-in printer is always ready */
    public int a(Context context) {
        return 1;
    }
}
