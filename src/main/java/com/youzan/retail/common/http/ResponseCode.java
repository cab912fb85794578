/*
 * Tells whether an error code means the login token is invalid: only 40009 or 40010.
 */
package com.youzan.retail.common.http;

public class ResponseCode {

    public static boolean isTokenInvalid(int error) {
        return error == 40010 || error == 40009;
    }
}
