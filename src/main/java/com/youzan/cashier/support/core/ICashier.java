package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import rx.Observable;

/**
 * A card payment terminal: swipeCard emits the terminal's result or fails with a DeviceException.
 */
public interface ICashier extends IDevice {
    /**
     * entity describes one payment; its amount is in cents and amountYuan is in yuan.
     */
    Observable<Object> swipeCard(@NonNull SwipeCardEntity entity);
}
