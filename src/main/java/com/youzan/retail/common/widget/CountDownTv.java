package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text button that keeps its original text, so a caller can change the text while an action
 * runs and put the original back with reset().
 */
public class CountDownTv extends AppCompatTextView {
    private CharSequence originText;

    public CountDownTv(Context context) {
        super(context);
    }

    public CountDownTv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginText(CharSequence text) {
        // Both stored and shown, so reset has something to restore.
        originText = text;
        setText(text);
    }

    public void reset() {
        // Before setOriginText, originText is null and reset empties the text.
        setText(originText);
    }
}
