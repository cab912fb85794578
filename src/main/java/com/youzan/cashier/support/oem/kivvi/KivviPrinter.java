/*
 * Combines a Bluetooth connection with the shared BTPrinter behaviour, fixes the paper width, and
 * adds only a fixed name.
 */
package com.youzan.cashier.support.oem.kivvi;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.IPrinter;

/**
 * Kivvi 58 mm Bluetooth receipt printer (ESC/POS).
 */
public class KivviPrinter extends BTPrinter {

    /**
     * Callers cannot choose the width; every instance uses PAGER_WIDTH_58.
     */
    public KivviPrinter(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_58);
    }

    @Override
    public String getName() {
        return "Kivvi";
    }
}
