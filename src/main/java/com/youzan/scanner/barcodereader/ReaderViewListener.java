/*
 * Empty marker interface implemented by ReaderTextView; it declares no methods.
 */
package com.youzan.scanner.barcodereader;

public interface ReaderViewListener {

}
