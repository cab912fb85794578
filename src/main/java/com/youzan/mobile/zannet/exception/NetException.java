/*
 * Runtime exception for a failed API call that carries a numeric code, an optional detail string
 * and, when available, the error response it came from.
 */
package com.youzan.mobile.zannet.exception;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.mobile.zannet.response.NetCarmenErrorResponse;

/**
 * 接口责任错误
 */

public class NetException extends RuntimeException {

    public int code;

    @Nullable
    public String detail;

    @Nullable
    public NetCarmenErrorResponse response;

    /**
     * Takes the message and code from the response and leaves detail null.
     */
    public NetException(@NonNull NetCarmenErrorResponse response) {
        this(response.msg, response.code, null);
        this.response = response;
    }

    public NetException(String message, int code) {
        this(message, code, null);
    }

    public NetException(String message, int code, @Nullable String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
