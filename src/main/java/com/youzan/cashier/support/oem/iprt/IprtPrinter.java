/*
 * Combines a Bluetooth connection and a paper width chosen by the caller with the shared BTPrinter
 * behaviour, adding only a fixed name.
 */
package com.youzan.cashier.support.oem.iprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.IPrinter;

/**
 * iPRT Bluetooth receipt printer (ESC/POS) of the chosen paper width.
 */
public class IprtPrinter extends BTPrinter {

    /**
     * The width is passed on unchanged, so any PagerType is accepted.
     */
    public IprtPrinter(@NonNull BTConnection connection, @NonNull IPrinter.PagerType pagerType) {
        super(connection, pagerType);
    }

    @Override
    public String getName() {
        return "iPRT";
    }
}
