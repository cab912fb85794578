package com.youzan.cashier.support.core;

import com.youzan.cashier.support.model.CashBoxOpenItem;

import java.util.concurrent.Callable;

class BTPrinter$2 implements Callable {
    BTPrinter printer;

    public Integer openCashBox() throws Exception {
        // The format is passed as null, and the bytes are written straight to the connection
        // without going through pendingBytes or the print lock.
        byte[] cashBoxBytes = new CashBoxOpenItem().toBytes(printer.getPagerType(), BTPrinter.class, null, printer.protocol);
        printer.connection.write(cashBoxBytes);
        return 0;
    }

    @Override
    public Object call() throws Exception {
        return openCashBox();
    }
}
