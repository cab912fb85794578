/*
 * Describes a serializable device by type, address and name, with its connection state delivered
 * asynchronously as an integer.
 */
package com.youzan.cashier.support.core;

import java.io.Serializable;

import rx.Observable;

public interface IDevice extends Serializable {
    DeviceType getDeviceType();

    Observable<Integer> getConnectionState();

    String getAddress();

    String getName();

    enum DeviceType {
        LOCAL, BT, HTTP,
    }
}
