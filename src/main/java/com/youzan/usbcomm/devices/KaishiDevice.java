/*
 * Wraps a ProlificConnection as the device named KAISHI and sets it to 9600 baud, 8 data bits, 1
 * stop bit and no parity as soon as it is constructed.
 */
package com.youzan.usbcomm.devices;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.youzan.usbcomm.ICommunication;
import com.youzan.usbcomm.ProlificConnection;

public class KaishiDevice implements IUsbDevice {
    private ProlificConnection connection;

    /**
     * UsbEngine builds one per connection before any hex data is read, so these settings apply
     * during detection.
     */
    public KaishiDevice(ProlificConnection connection) {
        this.connection = connection;
        this.connection.setSerialParameters(getBaudRate(),
                getDataBits(),
                getStopBits(),
                getParity()
        );
    }

    @Override
    public String getDeviceName() {
        return "KAISHI";
    }

    @Override
    public ICommunication getCommunication() {
        return connection;
    }

    public int getBaudRate() {
        return 9600;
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
