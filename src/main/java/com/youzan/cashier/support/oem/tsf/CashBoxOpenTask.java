/*
 * Sends the cash-box open command through an S2Printer. call builds the command bytes for that
 * printer's paper type and protocol, sends them as text, and returns 0 on success or -1 otherwise.
 */
package com.youzan.cashier.support.oem.tsf;

import com.youzan.cashier.support.model.CashBoxOpenItem;

import java.util.concurrent.Callable;

class CashBoxOpenTask implements Callable<Integer> {

    S2Printer printer;

    @Override
    public Integer call() throws Exception {
        CashBoxOpenItem item = new CashBoxOpenItem();
        byte[] openCmdData = item.toBytes(printer.getPagerType(), S2Printer.class, null, printer.protocol);
        String orderContent = new String(openCmdData); // create cmd data
        return printer.sendContent(orderContent) == 0 ? 0 : -1;
    }
}
