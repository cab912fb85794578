/*
 * Maps Build.MANUFACTURER to one of three terminal families and builds that family's printer or
 * card reader. terminal() is recomputed on every call, so nothing is cached and the calls can come
 * in any order. An unknown maker makes both factories return null and isSupportedDevice return
 * false.
 */
package com.youzan.cashier.support.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.youzan.cashier.support.core.AidlConnection;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.onecomm.OneCommCashier;
import com.youzan.cashier.support.oem.onecomm.OneCommPrinter;
import com.youzan.cashier.support.oem.sunmi.SunMiAidlPrinter;
import com.youzan.cashier.support.oem.sunmi.SunMiCashier;
import com.youzan.cashier.support.oem.wangpos.WangPosCashier;
import com.youzan.cashier.support.oem.wangpos.WangPosPrinter;

/**
 * Recognises the POS terminals with a built-in printer or card reader by their maker.
 */
public class DeviceUtil {
    /**
     * The package and action together address the Sunmi AIDL print service that createPrinter
     * connects to.
     */
    public static final String SUNMI_PRINTER_PACKAGE = "woyou.aidlservice.jiuiv5";
    public static final String SUNMI_PRINTER_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    enum Terminal {
        SUNMI, WANGPOS, ONECOMM
    }

    private static Terminal terminal() {
        // Matching ignores case and surrounding spaces, so " sunmi " gives SUNMI; a null maker
        // becomes empty and matches no family.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim().toUpperCase();
        if (maker.equals("SUNMI")) {
            return Terminal.SUNMI;
        }
        // Two maker strings map to the same family here, and again for ONECOMM below.
        if (maker.equals("WANGPOS") || maker.equals("WEIPASS")) {
            return Terminal.WANGPOS;
        }
        if (maker.equals("LANDI") || maker.equals("ONECOMM")) {
            return Terminal.ONECOMM;
        }
        return null;
    }

    /** True on a terminal with a built-in printer or card reader. */
    public static boolean isSupportedDevice() {
        return terminal() != null;
    }

    /** The terminal's built-in printer, or null on other devices. */
    public static IPrinter createPrinter(Context context) {
        Terminal terminal = terminal();
        if (terminal == null) {
            return null;
        }
        switch (terminal) {
            case SUNMI:
                Intent intent = new Intent(SUNMI_PRINTER_ACTION);
                // Setting the package makes the intent explicit, so it reaches only that service
                // app.
                intent.setPackage(SUNMI_PRINTER_PACKAGE);
                // The built-in Sunmi printer is always given PAGER_WIDTH_58.
                return new SunMiAidlPrinter(new AidlConnection(context, intent), IPrinter.PagerType.PAGER_WIDTH_58);
            case WANGPOS:
                return new WangPosPrinter(context);
            case ONECOMM:
                return new OneCommPrinter(context);
            default:
                return null;
        }
    }

    /** The terminal's built-in card reader, or null on other devices. */
    public static ICashier createCashier(Context context) {
        Terminal terminal = terminal();
        if (terminal == null) {
            return null;
        }
        switch (terminal) {
            case SUNMI:
                return new SunMiCashier(context);
            case WANGPOS:
                return new WangPosCashier(context);
            case ONECOMM:
                return new OneCommCashier(context);
            default:
                return null;
        }
    }

    /** True when some activity can take the intent. */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        // Only activities are queried, with no flags; an empty result means false.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
