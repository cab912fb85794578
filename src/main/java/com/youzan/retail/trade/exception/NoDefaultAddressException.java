/*
 * Unchecked marker exception with no message, cause or fields of its own.
 */
package com.youzan.retail.trade.exception;

public class NoDefaultAddressException extends RuntimeException {
}
