/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 * The built-in printer: it keeps a line per print call (and, in its lattice printer, the raw
 * bytes written) so a test can read them. Printing while closed fails.
 */
package com.unionpay.cloudpos.impl.printer;

import android.graphics.Bitmap;

import cn.weipass.pos.sdk.LatticePrinter;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

public class PrinterDeviceImpl implements PrinterDevice {
    private LatticePrinter latticePrinter = new LatticePrinter();
    private boolean open;
    public final List<String> printed = new ArrayList<>();

    public LatticePrinter lattice() {
        return latticePrinter;
    }

    @Override
    public synchronized void open() {
        open = true;
    }

    @Override
    public synchronized void close() {
        open = false;
    }

    private void checkOpen() throws DeviceException {
        if (!open) {
            throw new DeviceException("printer is closed");
        }
    }

    @Override
    public synchronized void printText(Format format, String text) throws DeviceException {
        checkOpen();
        printed.add("text " + format.getParameter("align") + " " + text);
    }

    @Override
    public synchronized void printQrCode(Format format, int version, String content) throws DeviceException {
        checkOpen();
        printed.add("qr " + content);
    }

    @Override
    public synchronized void printBitmap(Format format, Bitmap bitmap) throws DeviceException {
        checkOpen();
        printed.add("bitmap");
    }
}
