/*
 * Exposes scanner registration to the router as two named static calls that forward to the
 * ScannerDispatcher singleton. Each call turns its string argument into a ScannerRegister constant
 * with valueOf before dispatching, so the string must exactly match a constant name. A name that
 * matches no constant is logged at error level and otherwise ignored, so a caller gets no failure
 * signal back.
 */
package com.youzan.retail.scanner;

import android.support.annotation.NonNull;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.scanner.scan.ScannerDispatcher;
import com.youzan.retail.scanner.scan.ScannerRegister;
import com.youzan.router.annotation.Call;

public class RemoteApi {
    private static final String TAG = RemoteApi.class.getSimpleName();

    @Call("scanner_register")
    public static void registerScan(@NonNull SharedVM.ISharedData isd, @NonNull String register){
        try {
            ScannerDispatcher.getInstance().register(isd, ScannerRegister.valueOf(register));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "registerScan : error = " + e.getMessage());
        }
    }

    @Call("scanner_unregister")
    public static void unregisterScan(@NonNull String register) {
        try {
            ScannerDispatcher.getInstance().unregister(ScannerRegister.valueOf(register));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unregisterScan : error = " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
