package com.youzan.cashier.support.oem.sunmi;

import com.youzan.cashier.support.core.DeviceException;

import java.util.concurrent.Callable;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 打开钱箱
 */
class SunMiAidlPrinter$2 implements Callable<Integer> {
    SunMiAidlPrinter printer;

    @Override
    public Integer call() throws Exception {
        IWoyouService woyouService = IWoyouService.Stub.a(printer.connection.getBinder());
        if (woyouService == null) {
            throw new DeviceException(1, "aidl is disconnected");
        }
        woyouService.d(null);
        return 0;
    }
}
