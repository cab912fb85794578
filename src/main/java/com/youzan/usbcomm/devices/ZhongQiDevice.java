/*
 * Wraps a ProlificConnection as the device named ZHONGQI and sets it to 2400 baud, 8 data bits, 1
 * stop bit and no parity on construction.
 */
package com.youzan.usbcomm.devices;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.youzan.usbcomm.ICommunication;
import com.youzan.usbcomm.ProlificConnection;

public class ZhongQiDevice implements IUsbDevice {
    private ProlificConnection connection;

    /**
     * UsbEngine builds it on a connection already set up as a Kaishi device, so this constructor
     * overwrites the 9600-baud settings.
     */
    public ZhongQiDevice(ProlificConnection connection) {
        this.connection = connection;
        this.connection.setSerialParameters(getBaudRate(),
                getDataBits(),
                getStopBits(),
                getParity()
        );
    }

    @Override
    public String getDeviceName() {
        return "ZHONGQI";
    }

    @Override
    public ICommunication getCommunication() {
        return connection;
    }

    public int getBaudRate() {
        return 2400;
    }

    public int getDataBits() {
        return UsbSerialPort.DATABITS_8;
    }

    public int getStopBits() {
        return UsbSerialPort.STOPBITS_1;
    }

    public int getParity() {
        return UsbSerialPort.PARITY_NONE;
    }
}
