/*
 * Quota limits for promotions with codes 0 for no limit, 1 weak and 2 strong; createByType never
 * returns null.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

@Keep
public enum  TldQuotaType {

    /**
     * 不限量促销
     */
    NO_LIMIT(0),

    /**
     * 弱限制
     */
    LIMIT_WEAK(1),

    /**
     * 强限制
     */
    LIMIT_STRONG(2),;

    private int quotaType;

    private TldQuotaType(int quotaType) {
        this.quotaType = quotaType;
    }

    public static TldQuotaType createByType(int type) {
        if (type == 0) {
            return NO_LIMIT;
        } else if (type == 1) {
            return LIMIT_WEAK;
        } else if (type == 2) {
            return LIMIT_STRONG;
        } else {
            // Unknown codes fall back to NO_LIMIT, unlike the other code lookups here that return
            // null.
            return NO_LIMIT;
        }
    }
}
