/*
 * Connection lifecycle contract; isConnecting reports false unless an implementation overrides it.
 */
package com.youzan.cashier.support.core;

import rx.Observable;

public interface IConnection {
    Observable<?> connect();

    void disconnect();

    boolean isConnected();

    default boolean isConnecting() {
        return false;
    }
}
