/*
 * EditText that fills itself from key events: those delivered directly through onKeyDown, and
 * those posted on ScannerHandler's input stream while the view is shown and focused. Each key
 * becomes text, and a pending Shift applies to the next key. Enter hands the whole text to the
 * input listener and fires the editor action, after which the next character replaces the field
 * instead of appending to it. With switch mode on, connection events toggle the soft keyboard, and
 * the right compound drawable is a tap target for the same toggle. Stream subscriptions last from
 * attach to detach.
 */
package com.youzan.scanner.barcodereader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * EditText that takes its input from hardware keyboard and scanner events.
 */
public class ReaderEditTextView extends AppCompatEditText
        implements TextWatcher, ReaderViewListener {

    /**
     * Only imeOptions is read, and its value becomes the actionId passed when Enter is handled. It
     * defaults to IME_ACTION_DONE.
     */
    private static final int[] attributes = new int[]{
            android.R.attr.imeOptions
    };

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Drawable switchDrawable;
    private OnKeyboardInputListener inputListener;
    private OnKeyboardConnectionListener connectionListener;
    private EditorListenerWrapper editorListener;
    private int imeAction = EditorInfo.IME_ACTION_DONE;
    private boolean switchMode = false;
    /**
     * Set by a Shift key and consumed by the very next key, whatever that key maps to.
     */
    private boolean modifierPressed = false;

    public ReaderEditTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public ReaderEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ReaderEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, attributes);
            try {
                imeAction = ta.getInt(0, EditorInfo.IME_ACTION_DONE);
            } catch (Exception e) {
                // ignore
            } finally {
                ta.recycle();
            }
        }

        // Saved before setEnableSwitchMode removes the right drawable while switch mode is off, so
        // turning the mode on later can restore it.
        switchDrawable = getCompoundDrawables()[2];
        setEnableSwitchMode(switchMode);
        initEditor();
    }

    private void subscribeEvents() {
        Subscription inputSubscription = ScannerHandler.keyboardInputEvents()
                .subscribe(new SimpleObserver() {
                    public void onInputEvent(KeyboardInputEvent event) {
                        // Stream events reach only a view that is shown and focused, so several
                        // subscribed instances don't all type the same key.
                        if (isShown() && isFocused()) {
                            handleInput(event);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onInputEvent((KeyboardInputEvent) o);
                    }
                });

        Subscription connectSubscription = ScannerHandler.keyboardConnectEvents()
                .subscribe(new SimpleObserver() {
                    public void onConnectionEvent(KeyboardConnectEvent event) {
                        if (isFocused()) {
                            if (switchMode) {
                                // A connected keyboard hides the soft keyboard, and a disconnect
                                // shows it.
                                setupKeyboard(!event.connected);
                            }
                            if (connectionListener != null)
                                connectionListener.onConnectionChanged(event.connected);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onConnectionEvent((KeyboardConnectEvent) o);
                    }
                });

        subscriptions.add(inputSubscription);
        subscriptions.add(connectSubscription);
    }

    private void initEditor() {
        editorListener = new EditorListenerWrapper();
        // The super setter installs the wrapper. The overridden setter only changes the wrapper's
        // delegate, so the call with null just clears any delegate.
        super.setOnEditorActionListener(editorListener);
        setOnEditorActionListener(null);

        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(this);
    }

    private boolean handleInput(KeyboardInputEvent event) {
        if (event == null || !hasFocus()) {
            return false;
        }

        // Shift is swallowed and reported as handled. The flag is cleared after the next key
        // whether or not that key yields text.
        if (AndroidKeyMap.isShiftKey(event.keyCode)) {// shift键不响应
            modifierPressed = true;
            return true;
        }
        boolean handle = false;
        String text;
        if (modifierPressed) {
            text = ScannerHelper.keyEventToScanText(event.keyEvent, true);
        } else {
            text = ScannerHelper.inputEventToText(event);
        }
        modifierPressed = false;
        if (text == null) {
            // On Enter the listener gets the whole current text first. Then the action goes
            // through the wrapper, which sets its flag so the next character replaces the field.
            if (ScannerHelper.isEnterKeyDown(event.keyEvent)) {
                if (inputListener != null) {
                    inputListener.onInput(getText().toString());
                }
                editorListener.onEditorAction(this, imeAction, event.keyEvent);
                handle = true;
            } else {
                // Keys that map to no text and aren't Enter fall back to normal EditText key
                // handling.
                handle = super.onKeyDown(event.keyCode, event.keyEvent);
            }
        } else {
            if (editorListener.isKeyboardEvent()) {
                editorListener.setKeyboardEvent(false);
                // The first character after Enter replaces the old contents. setText then triggers
                // afterTextChanged with the flag already cleared, so the new character is kept.
                setText(text);
            } else {
                append(text);
                // Keeps the cursor at the end so the next appended character follows the new text.
                setSelection(length());
            }
            handle = true;
        }
        return handle;
    }

    private void setupKeyboard(boolean show) {
        setSelected(show);
        ScannerHelper.setSoftInputShown(this, show);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs only while the Enter flag is still set, that is, when the text changes by some path
        // other than the next character, such as the delegate editing it. It clears the flag and
        // empties the field. The nested setText("") re-enters with the flag false, so it doesn't
        // loop.
        if (editorListener.isKeyboardEvent()) {
            editorListener.setKeyboardEvent(false);
            if (!TextUtils.isEmpty(s)) {
                setText("");
                setSelection(0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends both stream subscriptions; they are made again on the next attach.
        subscriptions.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Direct key presses take the same path as stream events, and returning false lets the
        // framework keep handling the key.
        return handleInput(new KeyboardInputEvent(keyCode, event));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // True when the touch x lies on the right compound drawable, between the text
                // area's right edge and the plain padding edge. Example: width 500, total right
                // padding 80 and right padding 10 give x strictly between 420 and 490.
                boolean isDrawable = event.getX() > getWidth()
                        - getTotalPaddingRight()
                        && event.getX() < getWidth()
                        - getPaddingRight();
                if (isDrawable) {
                    // isSelected serves as the current soft-keyboard state, because setupKeyboard
                    // always sets both together.
                    if (switchMode) setupKeyboard(!isSelected());
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setEnableSwitchMode(boolean mode) {
        switchMode = mode;
        // Turning the mode off hides the drawable but keeps it in switchDrawable for later.
        Drawable drawable = mode ? switchDrawable : null;
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], drawable, ds[3]);
    }

    public void setKeyboardConnectionListener(OnKeyboardConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setKeyboardInputListener(OnKeyboardInputListener listener) {
        this.inputListener = listener;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        // Only swaps the delegate, so the wrapper stays installed and Enter tracking keeps
        // working.
        editorListener.setDelegate(l);
    }
}
