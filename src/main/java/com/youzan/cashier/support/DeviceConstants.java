package com.youzan.cashier.support;

public interface DeviceConstants {
    // character codes of '0', '1', '2', '3'
    int[] digitKeyCodes = new int[]{48, 49, 50, 51};

    /**
     * Currently empty.
     */
    interface SunmiPosParams {

    }

    // character codes of 'L', 'M', 'Q', 'H'
    int[] sunmiKeyCodes = new int[]{
            76,
            77,
            81,
            72
    };
}
