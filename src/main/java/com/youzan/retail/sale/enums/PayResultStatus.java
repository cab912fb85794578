/*
 * Payment result states, each built with an int code: 0 while paying, 1 on success, 2 on failure.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

/**
 * 支付结果枚举
 */
@Keep
public enum PayResultStatus {

    /**
     * 用户输入支付密码，待服务器回掉的状态
     */
    PAYING(0),

    /**
     * 支付成功
     */
    SUCCESS(1),

    /**
     * 支付失败
     */
    Failed(2),
    ;

    private PayResultStatus(int status) {
        this.status = status;
    }

    private int status;
}
