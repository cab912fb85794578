package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.ESCHelper;

/**
 * Opens the cash box wired to the printer (ESC p pulse). Label (TSPL) printers have no cash box
 * and get nothing.
 */
public class CashBoxOpenItem implements IPrintItem {
    @Override
    public byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol) {
        // Gives an empty array, not null, so code that joins item bytes needs no null check.
        if (protocol == IPrinter.Protocol.TSPL) {
            return new byte[0];
        }
        return ESCHelper.openCashBox();
    }
}
