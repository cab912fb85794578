/*
 * Gives each mark payment option a fixed integer code, read back with getMarkPayTypeValue.
 */
package com.youzan.retail.prepay.enums;

import android.support.annotation.Keep;

@Keep
public enum PrepayMarkPayType {
    WECHAT(0),
    ALIPAY(1),
    POS(2);

    private int markPayType;

    PrepayMarkPayType(int type) {
        markPayType = type;
    }

    public int getMarkPayTypeValue() {
        return markPayType;
    }
}
