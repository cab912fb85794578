/*
 * Builds a horizontal search row in code, with a single-line scanner edit field and a fixed scan
 * icon on its right whose clicks go to a caller-supplied listener. All three constructors run the
 * same init, so the row looks the same however it is inflated or created.
 */
package com.youzan.retail.common.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youzan.retail.common.R;
import com.youzan.scanner.barcodereader.ReaderEditTextView;

/**
 * Search row: a field that also takes a barcode reader's input, and a scan icon on the right.
 */
public class SimpleScannerSearchView extends LinearLayout {

    private ReaderEditTextView readerView;
    private ImageView rightView;

    public SimpleScannerSearchView(Context context) {
        super(context);
        init(context);
    }

    public SimpleScannerSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleScannerSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called once from each constructor, after super has run, so the children are added exactly
     * once.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        readerView = new ReaderEditTextView(context);
        readerView.setSingleLine(true);
        // A width of 0 with weight 1 makes the field take all the width the icon does not use.
        addView(readerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new ImageView(context);
        // The icon is set here and no method changes it later.
        rightView.setImageResource(R.drawable.common_scan_icon);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ReaderEditTextView getReaderView() {
        return readerView;
    }

    public String getText() {
        return readerView.getText().toString();
    }

    public void setText(String text) {
        readerView.setText(text);
        // The cursor goes after the text read back from the field, not after the argument, so
        // setting "123" leaves the cursor at position 3.
        readerView.setSelection(readerView.getText().length());
    }

    /**
     * The listener replaces any earlier one; null removes click handling from the icon.
     */
    public void setOnClickRightListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
