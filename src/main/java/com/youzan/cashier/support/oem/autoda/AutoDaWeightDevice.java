package com.youzan.cashier.support.oem.autoda;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTWeightDevice;

/**
 * AutoDa Bluetooth scale: sends one text line per reading (e.g. "+  1.250kg").
 */
public class AutoDaWeightDevice extends BTWeightDevice {

    /**
     * This class adds only a name. Connection and reading handling come from BTWeightDevice.
     */
    public AutoDaWeightDevice(@NonNull BTConnection connection) {
        super(connection);
    }

    @Override
    public String getName() {
        return "AutoDa";
    }
}
