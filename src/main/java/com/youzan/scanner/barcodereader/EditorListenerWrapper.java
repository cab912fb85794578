/*
 * Wraps an editor-action listener and records whether the last action came from an Enter key press
 * or a null event. ReaderEditTextView reads and resets this flag to choose between replacing and
 * appending text.
 */
package com.youzan.scanner.barcodereader;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 针对不同的事件设置事件监听类型
 */
class EditorListenerWrapper implements TextView.OnEditorActionListener {
    private TextView.OnEditorActionListener delegate;
    private boolean keyboardEvent = false;

    public void setDelegate(TextView.OnEditorActionListener delegate) {
        this.delegate = delegate;
    }

    public void setKeyboardEvent(boolean keyboardEvent) {
        this.keyboardEvent = keyboardEvent;
    }

    public boolean isKeyboardEvent() {
        return keyboardEvent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // isEnterKeyDown runs before the null check, so it also receives null events.
        if (ScannerHelper.isEnterKeyDown(event) || event == null) {
            keyboardEvent = true;
        } else {
            keyboardEvent = false;
        }
        return delegate != null && delegate.onEditorAction(v, actionId, event);
    }
}
