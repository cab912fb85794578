/*
 * Told whether a hardware keyboard connected, while the reader view has focus.
 */
package com.youzan.scanner.barcodereader;

public interface OnKeyboardConnectionListener {

    void onConnectionChanged(boolean connected);
}
