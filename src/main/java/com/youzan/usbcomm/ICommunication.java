/*
 * Contract for a serial scale link: raw chunks as hex, weight readings, writing and shutdown.
 */
package com.youzan.usbcomm;

import rx.Observable;

public interface ICommunication {

    Observable<String> observeHexData();

    void write(byte[] buffer);

    boolean isRunning();

    void close();

    Observable<WeightBO> observeWeight();
}
