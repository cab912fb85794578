/*
 * Pricing strategies, per piece with code 0 or by weight with code 10, read through
 * getStrategyValue.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

@Keep
public enum PricingStrategy {

    /**
     * 论件
     */
    PIECE(0),

    /**
     * 称重
     */
    WEIGH(10),;

    int strategy;

    private PricingStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getStrategyValue() {
        return strategy;
    }

}
