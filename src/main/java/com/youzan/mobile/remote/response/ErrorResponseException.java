package com.youzan.mobile.remote.response;

/**
 * A failed gateway call: the message to show and the gateway's (or HTTP) error code.
 */
public class ErrorResponseException extends RuntimeException {
    /**
     * Unchecked, so it can leave Rx lambdas without being declared.
     */
    private final int code;

    public ErrorResponseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
