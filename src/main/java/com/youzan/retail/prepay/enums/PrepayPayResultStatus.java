/*
 * Lists the payment result states, each holding a fixed integer code from zero to two.
 */
package com.youzan.retail.prepay.enums;

import android.support.annotation.Keep;

@Keep
public enum  PrepayPayResultStatus {
    PAYING(0), SUCCESS(1), Failed(2);

    private int status;

    PrepayPayResultStatus(int status) {
        this.status = status;
    }
}
