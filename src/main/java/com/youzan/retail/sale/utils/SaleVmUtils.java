/*
 * Static helpers for the sale view model. They build Bundles carrying fixed marker keys, check
 * permissions without letting exceptions escape, and format the staff label from the stored
 * nickname.
 */
package com.youzan.retail.sale.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.sale.R;

/**
 * only the utils for SaleVM.
 *
 */
public final class SaleVmUtils {
    private SaleVmUtils() {
    }

    public static Bundle createFinishBundle() {
        Bundle bundle = new Bundle();
        // The stored value is the same string as its key.
        bundle.putString("EXTRA_FINISH_ACTION", "EXTRA_FINISH_ACTION");
        return bundle;
    }

    public static Bundle createVerifyBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_VERIFY_ENTRY", "EXTRA_VERIFY_ENTRY");
        // This route string is sent along with the caller's verify type, which is passed through
        // without a check.
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_entry");
        bundle.putString("ARGS_VERIFY_TYPE", type);
        return bundle;
    }

    public static boolean hasPermission(long... perms) {
        boolean hasPermission = false;
        try {
            // Any exception from the verifier is logged and the method returns false, so a failing
            // check reports no permission.
            hasPermission = PermVerifier.getInstance().hasPerm(perms);
        } catch (Exception e) {
            Log.e("PermVerifier", e.getMessage(), e);
        }
        return hasPermission;
    }

    public static String getStaffLabel() {
        String nickName = RetailSettings.getString(RetailSettings.nickName);
        String nickStr = "";
        // A missing or empty nickname gives an empty label instead of a formatted one with a blank
        // name.
        if (!TextUtils.isEmpty(nickName)) {
            nickStr = BaseApp.get().getString(R.string.sale_staff, nickName);
        }
        return nickStr;
    }

}
