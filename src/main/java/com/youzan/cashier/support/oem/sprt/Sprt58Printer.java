/*
 * Bluetooth 58 mm printer that prints type 1 items as QR images and leaves every other item to
 * BTPrinter.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;

import rx.Observable;

/**
 * Sprt 58mm 的打印实现
 */
public class Sprt58Printer extends BTPrinter {

    public Sprt58Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_58);
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        // format must be non-null because getPrintType is read on it; these bytes are used only
        // for type 1, and for other types the superclass converts the item again.
        byte[] bitmaps = item.toBytes(getPagerType(), getClass(), format, protocol);
        if (format.getPrintType() == 1) {
            // The item's bytes, decoded with the platform default charset, become the QR content
            // of a new ImageItem, printed with scale 2 set on format.clone().
            super.printItem(format.clone().setScale(2),
                    new ImageItem(null).setQrContent(new String(bitmaps)));
        } else {
            super.printItem(format, item);
        }
    }

    @Override
    public Observable<Integer> getConnectionState() {
        return super.getConnectionState();
    }

    @Override
    public String getName() {
        return "SPRT 58mm";
    }
}
