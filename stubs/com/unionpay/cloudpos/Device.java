/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 */
package com.unionpay.cloudpos;

public interface Device {
    void open() throws DeviceException;

    void close() throws DeviceException;
}
