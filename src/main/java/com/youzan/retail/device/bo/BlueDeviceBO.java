/*
 * Plain holder pairing a BluetoothDevice with a public isConnect flag.
 */
package com.youzan.retail.device.bo;

import android.bluetooth.BluetoothDevice;

public class BlueDeviceBO {
    public boolean isConnect;
    public BluetoothDevice mBluetoothDevice;
}
