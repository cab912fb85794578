/*
 * Payment methods with int codes 0 to 6; createByType turns a code back into a constant or null,
 * and getDescription builds a display name from string resources via BaseApp.get(). Both methods
 * switch on the code, so a constant added with a new code needs a branch in each.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Nullable;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 支付方式枚举类
 */
public enum PaymentType {

    /**
     * 微信支付宝等第三方支付
     */
    THIRD_PAY(0),

    /**
     * 现金支付
     */
    CASH_PAY(1),

    /**
     * 储值卡支付
     */
    VALUE_CARD_PAY(2),

    /**
     * 其他支付方式
     */
    MARK_PAY(3),

    /**
     * 其他微信支付
     */
    MARK_WECHAT(4),

    /**
     * 其他支付宝支付
     */
    MARK_ALIPAY(5),

    /**
     * POS机支付
     */
    POS(6),;

    private int value;

    private PaymentType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code outside 0 to 6, so callers must check the result before use.
     */
    @Nullable
    public static PaymentType createByType(int type) {
        if (type == 0) {
            return THIRD_PAY;
        } else if (type == 1) {
            return CASH_PAY;
        } else if (type == 2) {
            return VALUE_CARD_PAY;
        } else if (type == 3) {
            return MARK_PAY;
        } else if (type == 4) {
            return MARK_WECHAT;
        } else if (type == 5) {
            return MARK_ALIPAY;
        } else if (type == 6) {
            return POS;
        } else {
            return null;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * @return 当前枚举类型的文字描述
     */
    public String getDescription() {
        // The application instance supplies the resource strings; codes 3 to 5 join the other-mark
        // label with a channel label as "label-channel", e.g. code 4 gives the other-mark text, a
        // dash, then the WeChat text.
        BaseApp context = BaseApp.get();
        if (this.value == 0) {
            return context.getString(R.string.sale_pay_by_third_desc);
        } else if (this.value == 1) {
            return context.getString(R.string.sale_pay_by_cash);
        } else if (this.value == 2) {
            return context.getString(R.string.sale_pay_by_value_card);
        } else if (this.value == 3) {
            return String.format("%s-%s", context.getString(R.string.sale_other_mark),
                    context.getString(R.string.sale_other_mark_pos));
        } else if (this.value == 4) {
            return String.format("%s-%s", context.getString(R.string.sale_other_mark),
                    context.getString(R.string.sale_other_mark_wechat));
        } else if (this.value == 5) {
            return String.format("%s-%s", context.getString(R.string.sale_other_mark),
                    context.getString(R.string.sale_other_mark_alipay));
        } else if (this.value == 6) {
            return context.getString(R.string.sale_pay_by_pos);
        } else {
            // Empty string for a code with no branch above.
            return "";
        }
    }
}
