/*
 * Carries whether a hardware keyboard is attached, posted through ScannerHandler.
 */
package com.youzan.scanner.barcodereader;

public class KeyboardConnectEvent {

    public boolean connected;

    public KeyboardConnectEvent(boolean connected) {
        this.connected = connected;
    }
}
