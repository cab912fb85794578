/*
 * Receives the field's whole text when Enter is handled by ReaderEditTextView.
 */
package com.youzan.scanner.barcodereader;

public interface OnKeyboardInputListener {

    void onInput(String text);
}
