/*
 * Groups device constants under Extra, Points and Action, all currently empty.
 */
package com.youzan.retail.device;

public interface DeviceConstant {
    interface Extra {}

    interface Points {}

    interface Action {}
}
