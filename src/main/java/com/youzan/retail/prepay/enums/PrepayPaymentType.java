/*
 * Lists the payment methods with integer codes zero to four, which fromValue turns back into
 * constants.
 */
package com.youzan.retail.prepay.enums;

import android.support.annotation.Nullable;

public enum PrepayPaymentType {
    THIRD_PAY(0),
    CASH_PAY(1),
    VALUE_CARD_PAY(2),
    MARK_PAY(3),// Mark=标
    MARK_POS(4);

    private int value;
    PrepayPaymentType(int value) {
        this.value = value;
    }

    /**
     * Nested ternaries match codes 0 to 4 in order; any other code, such as 5 or -1, gives null,
     * so callers must check the result.
     */
    @Nullable
    public static PrepayPaymentType fromValue(int value) {
        return value == 0 ? THIRD_PAY :
                value == 1 ? CASH_PAY :
                        value == 2 ? VALUE_CARD_PAY :
                                value == 3 ? MARK_PAY :
                                        value == 4 ? MARK_POS : null;
    }

    public int getValue() {
        return value;
    }
}
