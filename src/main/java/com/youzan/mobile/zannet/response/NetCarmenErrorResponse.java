/*
 * Fields named to match the gateway's error JSON: code, msg and sub_code.
 */
package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

/**
 * The gateway's "error_response" object.
 */
@Keep
public class NetCarmenErrorResponse {
    public int code;
    public String msg;
    public int sub_code;
}
