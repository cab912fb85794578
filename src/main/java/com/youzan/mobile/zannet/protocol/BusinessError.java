package com.youzan.mobile.zannet.protocol;

/**
 * Policy checks for business error codes; each check answers {@code false} by default.
 */
public class BusinessError {
    public boolean isRetryable(int code) {
        return false;
    }

    public boolean isAcceptable(int code) {
        return false;
    }

    /**
     * Subclasses override this to keep matching error codes out of error reporting.
     */
    public boolean isSilent(int code) {
        return false;
    }
}
