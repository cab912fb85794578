/*
 * Wraps a PopupWindow around a FrameLayout that holds the caller's layout or view. The setters
 * only store settings and return this for chaining; show reads them to place the popup below the
 * anchor and fade it in. dismiss fades out first when a dismiss animation is set, and closes the
 * window when the fade ends.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A small popup shown below an anchor view: its content is a layout put into a frame, shifted by an
 * offset from the anchor's lower left corner.
 */
public class PopDialog {

    private final Context context;

    private final FrameLayout contentView;

    private final PopupWindow window;

    private View anchorView;

    private int offsetX;

    private int offsetY;

    /**
     * Read only by show: 1 centres the popup under the anchor, and any other value keeps the left
     * edges aligned.
     */
    private int popMode;

    /**
     * Holds duration, start alpha and end alpha in that order; null means no fade.
     */
    private float[] showAnimation;

    private float[] dismissAnimation;

    public PopDialog(Context context) {
        this.context = context;
        this.contentView = new FrameLayout(context);
        // Sized to its content and focusable from the start; the transparent drawable gives the
        // window a background without colouring it.
        this.window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        this.window.setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    /** The frame that holds the content layout. */
    public View getContentView() {
        return contentView;
    }

    public PopDialog setContentLayout(int layoutId) {
        // Clears the frame first, so a second call replaces the content instead of stacking it.
        contentView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, contentView, true);
        return this;
    }

    public PopDialog setContent(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        return this;
    }

    public PopDialog setTouchOutsideDismiss(boolean dismiss) {
        window.setOutsideTouchable(dismiss);
        // Sets focusable together with outside-touchable, so passing false also stops the popup
        // from taking focus.
        window.setFocusable(dismiss);
        return this;
    }

    /** Mode 1 centres the popup horizontally under its anchor; 0 aligns their left edges. */
    public PopDialog setPopMode(int mode) {
        popMode = mode;
        return this;
    }

    public PopDialog setPopBackgroundColor(int color) {
        return setBackgroundColor(color);
    }

    public PopDialog setShowAnimation(long duration, float fromAlpha, float toAlpha) {
        showAnimation = new float[]{duration, fromAlpha, toAlpha};
        return this;
    }

    public PopDialog setDismissAnimation(long duration, float fromAlpha, float toAlpha) {
        dismissAnimation = new float[]{duration, fromAlpha, toAlpha};
        return this;
    }

    public PopDialog setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
        return this;
    }

    public PopDialog setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public PopDialog setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    public PopDialog attachTo(View anchor) {
        return setAnchorView(anchor);
    }

    public void show() {
        // Without an anchor, show does nothing.
        if (anchorView != null) {
            int x = offsetX;
            if (popMode == 1) {
                // Measured unconstrained because the content may not be laid out yet. With an
                // anchor 200 px wide and content 120 px wide, x grows by 40; content wider than
                // the anchor gives a negative shift to the left.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                x += (anchorView.getWidth() - contentView.getMeasuredWidth()) / 2;
            }
            window.showAsDropDown(anchorView, x, offsetY);
            if (showAnimation != null) {
                // Alpha is set to the start value before animating, so every show fades from it.
                // Without an animation alpha returns to 1, which undoes a dismiss fade that left
                // it lower.
                contentView.setAlpha(showAnimation[1]);
                contentView.animate().alpha(showAnimation[2]).setDuration((long) showAnimation[0]).start();
            } else {
                contentView.setAlpha(1f);
            }
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        // Fades only while the window is showing. The window closes in the end action, so
        // isShowing stays true during the fade.
        if (dismissAnimation != null && window.isShowing()) {
            contentView.setAlpha(dismissAnimation[1]);
            contentView.animate().alpha(dismissAnimation[2]).setDuration((long) dismissAnimation[0])
                    .withEndAction(window::dismiss).start();
            return;
        }
        window.dismiss();
    }

    /** Closes the popup, as dismiss does. */
    public void close() {
        dismiss();
    }

    /** Told when the popup has been shown. */
    public interface OnEasyDialogShow {
        void onEasyDialogShow();
    }
}
