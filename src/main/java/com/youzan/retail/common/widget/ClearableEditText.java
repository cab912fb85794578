/*
 * The clear icon lives in the end compound-drawable slot. updateClearButton puts it there or takes
 * it out after every text change and every focus change, keeping the other three slots.
 * onTouchEvent treats a touch lifted over that slot as a tap on the button, and clearing the text
 * runs the watcher again, which hides the icon.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit text with a clear button at its end while it holds text and has focus; a tap on the
 * button empties it.
 */
public class ClearableEditText extends AppCompatEditText {
    /**
     * Null if the drawable cannot be loaded; the end slot is then always set to null and no button
     * shows.
     */
    private final Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        // Passing the theme's editTextStyle attribute keeps the normal edit text look; a 0 here
        // would drop it.
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // 20 dp, e.g. 40 px at density 2. Bounds must be set by hand because
            // setCompoundDrawables draws with whatever bounds the drawable has.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the end (right) slot. setCompoundDrawables, not the intrinsic-bounds variant,
        // so the 20 dp bounds set above are used.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // Only the x position is tested: with width 400, right padding 10 and a 40 px icon, a lift
        // at x 350 or more clears. Returning true consumes the touch, so the cursor does not move.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
