/*
 * Tells the network library which business codes are acceptable: exactly 40009, 40010, 40013 and
 * 235101008.
 */
package com.youzan.retail.common.http;

import com.youzan.mobile.zannet.protocol.BusinessError;

public class RetailBusinessError extends BusinessError {
    @Override
    public boolean isAcceptable(int code) {
        return code == 40009 || code == 40010 || code == 40013 || code == 235101008;
    }
}
