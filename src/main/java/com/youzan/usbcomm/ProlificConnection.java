/*
 * Implements ICommunication by handing every call to a UsbComm built over the given port, and also
 * exposes that UsbComm's connect and setSerialParameters. It keeps no state of its own beyond that
 * UsbComm.
 */
package com.youzan.usbcomm;

import android.content.Context;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import rx.Observable;

public class ProlificConnection implements ICommunication{

    private UsbComm usbComm;

    public ProlificConnection(Context context, UsbSerialPort port){
        usbComm = new UsbComm(context, port);
    }

    @Override
    public Observable<String> observeHexData() {
        return usbComm.observeHexData();
    }

    public void setSerialParameters(int baudRate, int dataBits, int stopBits, int parity){
        usbComm.setSerialParameters(baudRate, dataBits, stopBits, parity);
    }

    @Override
    public void write(byte[] buffer){
        usbComm.write(buffer);
    }

    @Override
    public boolean isRunning(){
        return usbComm.isRunning();
    }

    @Override
    public void close(){
        usbComm.close();
    }

    @Override
    public Observable<WeightBO> observeWeight(){
        return usbComm.observeWeight();
    }

    /**
     * Raw Observable that emits a single null on success, or errors and closes the port; call it
     * before setSerialParameters.
     */
    public Observable connect(){
        return usbComm.connect();
    }
}
