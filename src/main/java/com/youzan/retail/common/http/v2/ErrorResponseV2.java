package com.youzan.retail.common.http.v2;

/**
 * A gateway error ("error_response"): code and message; a service with more error data extends it.
 */
public class ErrorResponseV2 {
    /**
     * The gateway's error code, which NetExceptionV2 also passes on as its code.
     */
    public int code;
    public String msg;
}
