package com.youzan.mobile.zannet.exception;

/**
 * A request that failed at the HTTP level (or gave no usable body): the message and status code.
 */
public class HttpException extends NetException {
    /**
     * Message and status code both pass unchanged to NetException.
     */
    public HttpException(String message, int code) {
        super(message, code);
    }
}
