/*
 * Printer reported as a local device, addressed by the build serial number. Its flush joins every
 * pending byte chunk and writes them in a single call, and turns IO failures into DeviceException
 * code 5.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.os.Build;

import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.utils.ByteUtil;

import java.io.IOException;

public class SunMiPrinter extends BTPrinter {
    @Override
    protected void flush() throws DeviceException {
        try {
            connection.write(ByteUtil.concatAllBytes(pendingBytes));
        } catch (IOException e) {
            throw new DeviceException(5, e);
        }
    }

    @Override
    public IDevice.DeviceType getDeviceType() {
        return IDevice.DeviceType.LOCAL;
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    public String getName() {
        return "SunMi";
    }

    protected SunMiPrinter() {
        super(null, null);
    }
}
