/*
 * Weight device that streams its readings as Weight objects, each holding a decimal value and a
 * unit.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import java.math.BigDecimal;

import rx.Observable;

public interface IWeightDevice extends IDevice {
    Observable<Weight> observeWeight();

    class Weight {
        BigDecimal value;
        WeightUnit unit;

        /**
         * Package-private, so only code in this package, such as BTWeightDevice's parser, can
         * create readings.
         */
        Weight(@NonNull BigDecimal value, @NonNull WeightUnit unit) {
            this.value = value;
            this.unit = unit;
        }

        public BigDecimal getValue() {
            return value;
        }

        public WeightUnit getUnit() {
            return unit;
        }
    }

}
