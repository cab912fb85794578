/*
 * Process-wide holder for the BusinessError that subscribers consult on each error; it starts with
 * a default instance, and setBusinessError replaces it for later lookups.
 */
package com.youzan.mobile.zannet.subscriber;

import android.support.annotation.NonNull;

import com.youzan.mobile.zannet.protocol.BusinessError;

public class BusinessConfiguration {
    private static BusinessError businessError = new BusinessError();

    @NonNull
    public static BusinessError getBusinessError() {
        return businessError;
    }

    public static void setBusinessError(BusinessError configuration) {
        businessError = configuration;
    }
}
