/*
 * Offline payment methods with int codes 201, 110, 111 and 112; getOfflinePayDesc builds a display
 * name from string resources through the application instance returned by BaseApp.get().
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.sale.R;

/**
 * 线下支付枚举
 */
@Keep
public enum OfflinePayType {

    /**
     * 现金支付
     */
    Cash(201),

    /**
     * 微信支付
     */
    Mark_WeChat(110),

    /**
     * 支付宝
     */
    Mark_AliPay(111),
    /**
     * POS机支付
     */
    Mark_POS(112),
    ;

    private OfflinePayType(int offlinePayType) {
        this.offlinePayType = offlinePayType;
    }

    private int offlinePayType;

    /**
     * @return 获取对应支付方式的名称
     */
    public String getOfflinePayDesc() {
        // Branches compare codes, not constants; Cash gets a single resource string, while each
        // marked method joins the shared other-mark label and its channel label as
        // "label-channel".
        if (offlinePayType == Cash.offlinePayType) {
            return BaseApp.get().getString(R.string.sale_cash);
        } else if (offlinePayType == Mark_WeChat.offlinePayType) {
            return String.format("%s-%s", BaseApp.get().getString(R.string.sale_other_mark),
                    BaseApp.get().getString(R.string.sale_other_mark_wechat));
        } else if (offlinePayType == Mark_AliPay.offlinePayType) {
            return String.format("%s-%s", BaseApp.get().getString(R.string.sale_other_mark),
                    BaseApp.get().getString(R.string.sale_other_mark_alipay));
        } else if (offlinePayType == Mark_POS.offlinePayType) {
            return String.format("%s-%s", BaseApp.get().getString(R.string.sale_other_mark),
                    BaseApp.get().getString(R.string.sale_other_mark_pos));
        } else {
            // Reached only when the code matches no constant's code, and yields an empty string.
            return "";
        }
    }

    public int getOfflinePayType() {
        return offlinePayType;
    }

}
