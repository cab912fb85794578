/*
 * Rounding modes for the sale amount, each with an int code and a Chinese display name;
 * createByType maps codes 0 to 3 back to a constant and returns null for other codes.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

@Keep
public enum  SaleEraseType {


    /**
     * 未开启
     */
    TYPE_TURN_OFF(0, "未开启"),

    /**
     * 抹分
     */
    TYPE_ERASE_FEN(1, "抹分"),

    /**
     * 抹角
     */
    TYPE_ERASE_JIAO(2, "抹角"),

    /**
     * 四舍五入到角
     */
    TYPE_ROUNDED_JIAO(3, "四舍五入到角"),

    ;

    private int type;

    private String name;

    private SaleEraseType(int type, String name) {
        this.type = type;
        this.name = name;
    }


    /**
     * Any code outside 0 to 3 yields null, so callers must check the result.
     */
    public static SaleEraseType createByType(int type) {
        if (type == 0) {
            return TYPE_TURN_OFF;
        } else if (type == 1) {
            return TYPE_ERASE_FEN;
        } else if (type == 2) {
            return TYPE_ERASE_JIAO;
        } else if (type == 3) {
            return TYPE_ROUNDED_JIAO;
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
