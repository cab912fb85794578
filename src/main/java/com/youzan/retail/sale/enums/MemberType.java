/*
 * Member card kinds with int codes, 1 for rights card and 2 for level card, read through getType.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

@Keep
public enum MemberType {

    /**
     * 权益卡
     */
    RIGHTS_CARD(1),

    /**
     * 等级卡
     */
    LEVEL_CARD(2),
    ;

    private int type;

    MemberType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
