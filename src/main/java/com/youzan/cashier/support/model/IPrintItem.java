package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;

import java.io.Serializable;

/**
 * One piece of a print job. toBytes gives what the printer of the given class receives for it:
 * ESC/POS or TSPL command bytes, or for other (COMMON) printers the GB2312 text, the QR content or
 * the image file that their own SDK prints. format may be null.
 */
public interface IPrintItem extends Serializable {
    /**
     * ImageItem, QrCodeItem and RowItem return an empty array, not null, when they have nothing to
     * send.
     */
    byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol);
}
