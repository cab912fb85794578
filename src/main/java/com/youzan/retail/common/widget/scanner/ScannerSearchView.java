/*
 * Builds a horizontal search row in code, with a single-line scanner edit field that takes all the
 * width left over and an image on its right. Text set through it puts the cursor at the end, and
 * the icon is hidden whenever no drawable is set.
 */
package com.youzan.retail.common.widget.scanner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youzan.scanner.barcodereader.ReaderEditTextView;

/**
 * Search row for scanned or typed codes: a scanner-aware edit field with an optional right icon.
 */
public class ScannerSearchView extends LinearLayout {

    private ReaderEditTextView readerView;
    private ImageView rightIcon;

    public ScannerSearchView(Context context) {
        this(context, null);
    }

    public ScannerSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        readerView = new ReaderEditTextView(context);
        readerView.setSingleLine(true);
        // A width of 0 with weight 1 lets the field fill whatever width the icon leaves.
        addView(readerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        // The icon stays visible but empty until setRightIcon is called.
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ReaderEditTextView getReaderView() {
        return readerView;
    }

    public void setHint(String hint) {
        readerView.setHint(hint);
    }

    public void setText(String text) {
        readerView.setText(text);
        // A null text skips the selection call, because null has no length to read.
        if (text != null) {
            readerView.setSelection(text.length());
        }
    }

    public String getText() {
        return readerView.getText().toString();
    }

    public void setRightIcon(@Nullable Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
        // GONE rather than INVISIBLE gives the icon's width back to the field.
        rightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
