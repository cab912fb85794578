/*
 * Marked payment channels with int codes 0, 1 and 2, converted to the matching OfflinePayType or
 * PaymentType by comparing the stored code.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public enum MarkPayType {

    /**
     * 微信支付
     */
    WECHAT(0),

    /**
     * 支付宝
     */
    ALIPAY(1),
    /**
     * POS机支付
     */
    POS(2),
    ;
    private int markPayType;

    MarkPayType(int markPayType) {
        this.markPayType = markPayType;
    }

    public int getMarkPayTypeValue() {
        return markPayType;
    }

    /**
     * Maps by code: 0 to Mark_WeChat, 1 to Mark_AliPay, 2 to Mark_POS; any other code falls back
     * to Cash.
     */
    public OfflinePayType toOfflinePayType() {
        if (markPayType == 0) {
            return OfflinePayType.Mark_WeChat;
        } else if (markPayType == 1) {
            return OfflinePayType.Mark_AliPay;
        } else if (markPayType == 2) {
            return OfflinePayType.Mark_POS;
        } else {
            return OfflinePayType.Cash;
        }
    }

    @NonNull
    public PaymentType toPaymentType() {
        // POS (code 2) maps to the general MARK_PAY, and any other code also yields MARK_PAY, so
        // the result is never null.
        if (markPayType == 0) {
            return PaymentType.MARK_WECHAT;
        } else if (markPayType == 1) {
            return PaymentType.MARK_ALIPAY;
        } else if (markPayType == 2) {
            return PaymentType.MARK_PAY;
        } else {
            return PaymentType.MARK_PAY;
        }
    }
}
