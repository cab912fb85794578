/*
 * Shows scanner or hardware-keyboard input in a text view fed by the ScannerHandler event streams.
 * Attaching to a window subscribes to input and connection events. Input events reach
 * onKeyboardInput only while the view is shown, and connection changes go to the connection
 * listener. Text pieces are appended until an enter key reports the accumulated text to the input
 * listener and marks the editor wrapper, so the next piece replaces the text. Detaching clears
 * both subscriptions.
 */
package com.youzan.scanner.barcodereader;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReaderTextView extends AppCompatTextView
    implements View.OnClickListener, ReaderViewListener {

    /**
     * Wraps the caller's editor action listener and carries the flag set by an enter key, so the
     * public setter only swaps its delegate and the wrapper stays installed.
     */
    private EditorListenerWrapper editorListener;
    private OnKeyboardInputListener keyboardInputListener;
    private OnKeyboardConnectionListener keyboardConnectionListener;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * When true, input is ignored unless this view has focus; the default false lets any shown
     * instance take scans.
     */
    private boolean onlyActionOnFocused = false;

    public ReaderTextView(Context context) {
        super(context);
        init(context);
    }

    public ReaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void subscribeEvents() {
        Subscription inputSubscription = ScannerHandler.keyboardInputEvents().subscribe(new SimpleObserver<KeyboardInputEvent>() {
            @Override
            public void onNext(KeyboardInputEvent inputEvent) {
                if (isShown()) {
                    onKeyboardInput(inputEvent);
                }
            }
        });

        Subscription keyboardSubscription = ScannerHandler.keyboardConnectEvents().subscribe(new SimpleObserver<KeyboardConnectEvent>() {
            @Override
            public void onNext(KeyboardConnectEvent connectEvent) {
                // Connection changes are forwarded to the listener whenever one is set.
                if (keyboardConnectionListener != null) {
                    keyboardConnectionListener.onConnectionChanged(connectEvent.connected);
                }
            }
        });

        // Both subscriptions are kept together so a single clear on detach releases them.
        subscriptions.add(inputSubscription);
        subscriptions.add(keyboardSubscription);
    }

    private void init(Context context) {
        editorListener = new EditorListenerWrapper();
        // Calls super directly because the overridden setter would store the wrapper as its own
        // delegate.
        super.setOnEditorActionListener(editorListener);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setOnClickListener(this);
    }

    /**
     * Returns false for a null event, or when focus-only mode is on and the view is unfocused. A
     * key with no text goes to normal key handling and that result is returned. A key with text is
     * set or appended, and true is returned.
     */
    public boolean onKeyboardInput(final KeyboardInputEvent inputEvent) {
        if (inputEvent == null || (onlyActionOnFocused && !hasFocus())) {
            return false;
        }

        // Events from keyboardInputEvents already went through its map step; this fallback covers
        // events passed in directly.
        String text = inputEvent.text == null ? ScannerHelper.inputEventToText(inputEvent) : inputEvent.text;

        if (text == null) {
            if (ScannerHelper.isEnterKeyDown(inputEvent.keyEvent)) {
                // enter key: report the current text and let the next input replace it.
                if (keyboardInputListener != null) {
                    keyboardInputListener.onInput(getText().toString());
                }

                editorListener.setKeyboardEvent(true);
            }

            return super.onKeyDown(inputEvent.keyCode, inputEvent.keyEvent);
        } else {
            if (editorListener.isKeyboardEvent()) {
                // first input after an enter replaces the previous text.
                editorListener.setKeyboardEvent(false);
                setText(text);
            } else {
                // otherwise append to the current text.
                append(text);
            }

            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap gives this view focus, which the onlyActionOnFocused check depends on.
        requestFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The subscriptions are made again on the next attach, so a reader detached and attached
        // again keeps receiving events.
        subscriptions.clear();
    }

    public void setKeyboardConnectionListener(OnKeyboardConnectionListener keyboardConnectionListener) {
        this.keyboardConnectionListener = keyboardConnectionListener;
    }

    public void setKeyboardInputListener(OnKeyboardInputListener keyboardInputListener) {
        this.keyboardInputListener = keyboardInputListener;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        // Stores the listener inside the wrapper rather than replacing it, so enter tracking keeps
        // working.
        editorListener.setDelegate(l);
    }

    public void setOnlyActionOnFocused(boolean onlyActionOnFocused) {
        this.onlyActionOnFocused = onlyActionOnFocused;
    }
}
