package com.youzan.retail.scanner.scan;

/**
 * 扫码结果处理.
 */

public interface ScannerResultHandler {
}
