package com.youzan.cashier.support.oem.tsf;

import android.text.TextUtils;

/**
 * Makes the Wi-Fi printer for a device number and key. Numbers starting with "1" belong to the
 * S1 model, every other number to the S2; a blank number or key gives null.
 */
public class TSFPrinter {

    public static TSFBasePrinter create(CharSequence deviceNo, CharSequence key) {
        if (deviceNo == null || key == null) {
            return null;
        }
        // Both are trimmed before the blank check and passed on trimmed, so input of only
        // whitespace gives null.
        String no = deviceNo.toString().trim();
        String k = key.toString().trim();
        if (TextUtils.isEmpty(no) || TextUtils.isEmpty(k)) {
            return null;
        }
        return no.startsWith("1") ? new S1Printer(no, k) : new S2Printer(no, k);
    }
}
