/*
 * Bundle states keyed by an int code; createByType maps 0, 1 and 2 back to the constants and
 * returns null for any other code.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Keep
public enum BaleType {

    /**
     * 正常捆绑组合
     */
    NORMAL(0),

    DELETED(1),

    /**
     * 组合组品商品被移除购物车，购物车已经不能满足组合要求，该组合失效
     */
    INVALIDATE(2),;

    private int type;

    BaleType(int type) {
        this.type = type;
    }

    @Nullable
    public static BaleType createByType(int type) {
        // Codes follow the constructor values, so a new constant needs a branch here as well.
        if (type == 0) {
            return NORMAL;
        } else if (type == 1) {
            return DELETED;
        } else if (type == 2) {
            return INVALIDATE;
        }else {
            return null;
        }
    }

    public int getType() {
        return type;
    }
}
