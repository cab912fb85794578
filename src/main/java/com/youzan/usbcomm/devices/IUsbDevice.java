/*
 * Ties a device name to the connection used to talk to it.
 */
package com.youzan.usbcomm.devices;

import com.youzan.usbcomm.ICommunication;

public interface IUsbDevice {
    String getDeviceName();

    ICommunication getCommunication();
}
