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

    public PopDialog(Context context) {
        this.context = context;
        this.contentView = new FrameLayout(context);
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
        contentView.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, contentView, true);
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
        if (anchorView != null) {
            window.showAsDropDown(anchorView, offsetX, offsetY);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
