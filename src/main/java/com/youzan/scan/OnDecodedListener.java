/*
 * Callback that receives one decoded barcode string as text.
 */
package com.youzan.scan;

public interface OnDecodedListener {

    void onDecoded(String result);
}
