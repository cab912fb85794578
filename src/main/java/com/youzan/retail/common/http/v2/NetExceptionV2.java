package com.youzan.retail.common.http.v2;

import com.youzan.mobile.zannet.exception.NetException;

/**
 * A failed gateway call with the service's own error response (when there was one).
 */
public class NetExceptionV2 extends NetException {
    public ErrorResponseV2 errorResponse;

    /**
     * errorResponse must not be null: its msg and code become the exception's message and code.
     */
    public NetExceptionV2(ErrorResponseV2 errorResponse) {
        super(errorResponse.msg, errorResponse.code);
        this.errorResponse = errorResponse;
    }

    /**
     * For failures without an error response; errorResponse then stays null.
     */
    public NetExceptionV2(String message, int code) {
        super(message, code);
    }
}
