/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 * A terminal with one built-in printer (a PrinterDeviceImpl shared by all callers, so a test can
 * read what it printed); other device names give null.
 */
package com.unionpay.cloudpos;

import android.content.Context;

import com.unionpay.cloudpos.impl.printer.PrinterDeviceImpl;

public class POSTerminal {
    private static POSTerminal instance;
    private final PrinterDeviceImpl printer = new PrinterDeviceImpl();

    public static synchronized POSTerminal getInstance(Context context) {
        if (instance == null) {
            instance = new POSTerminal();
        }
        return instance;
    }

    public Device getDevice(String name) {
        return "cloudpos.device.printer".equals(name) ? printer : null;
    }
}
