package com.youzan.cashier.support.core;

/**
 * A device failure with a result code: -1 general failure, 1 not connected, 2 out of paper or
 * offline, 3 not a printer, 5 I/O failure. Unchecked, so it can leave Rx callables and callbacks.
 */
public class DeviceException extends RuntimeException {
    private final int code;

    public DeviceException(String message) {
        // Code -1 stands for a general failure.
        this(-1, message);
    }

    public DeviceException(Throwable cause) {
        this(-1, cause);
    }

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, Throwable cause) {
        // The message comes from the cause; a null cause gives a null message.
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
