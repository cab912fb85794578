/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 */
package com.unionpay.cloudpos;

public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
