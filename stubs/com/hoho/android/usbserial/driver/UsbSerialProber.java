/*
 * Stand-in for usb-serial-for-android, which no registry serves. Only the members the app calls.
 * The default prober finds no serial adapters (there is no USB bus here); a test can add
 * drivers to ATTACHED.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    public static final List<UsbSerialDriver> ATTACHED = new ArrayList<>();

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    /**
     * usbManager is ignored here, where the library probes the manager's devices.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        return new ArrayList<>(ATTACHED);
    }
}
