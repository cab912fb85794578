/*
 * Stand-in for the UnionPay cloud POS SDK, which no registry serves. Only the members the app calls.
 */
package com.unionpay.cloudpos.printer;

import android.graphics.Bitmap;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;

public interface PrinterDevice extends Device {
    void printText(Format format, String text) throws DeviceException;

    void printQrCode(Format format, int version, String content) throws DeviceException;

    void printBitmap(Format format, Bitmap bitmap) throws DeviceException;
}
