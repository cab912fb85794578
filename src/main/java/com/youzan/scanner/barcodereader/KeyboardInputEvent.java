/*
 * A key press for input subscribers. The two-argument constructor sets keyCode and keyEvent.
 * Neither constructor sets text, and both start an empty buffer.
 */
package com.youzan.scanner.barcodereader;

import android.view.KeyEvent;

public class KeyboardInputEvent {

    public int keyCode;
    public String text;
    public KeyEvent keyEvent;

    public final StringBuffer buffer;

    public KeyboardInputEvent() {
        buffer = new StringBuffer();
    }

    public KeyboardInputEvent(int keyCode, KeyEvent keyEvent) {
        this.keyCode = keyCode;
        this.keyEvent = keyEvent;
        this.buffer = new StringBuffer();
    }
}
