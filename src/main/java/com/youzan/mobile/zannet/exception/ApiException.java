package com.youzan.mobile.zannet.exception;

/**
 * A gateway call that answered with an error, described for the crash report.
 */
public class ApiException extends RuntimeException {
    /**
     * Only the message is kept; there is no code or cause.
     */
    public ApiException(String message) {
        super(message);
    }
}
