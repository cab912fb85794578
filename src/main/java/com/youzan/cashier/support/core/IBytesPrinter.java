/*
 * Sends raw bytes; AbsPrinter runs this under its class-wide lock.
 */
package com.youzan.cashier.support.core;

import rx.Observable;

public interface IBytesPrinter {
    Observable<Object> writeBytes(byte[] bytes);
}
