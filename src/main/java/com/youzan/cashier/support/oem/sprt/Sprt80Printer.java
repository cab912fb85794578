/*
 * Printer on a BTConnection preset to the 80 mm paper width; all printing behaviour comes from
 * BTPrinter, and this class only fixes the paper type and the display name.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.IPrinter;

/**
 * Sprt 80mm 的打印实现
 */
public class Sprt80Printer extends BTPrinter {

    public Sprt80Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_80);
    }

    @Override
    public String getName() {
        return "SPRT 80mm";
    }
}
