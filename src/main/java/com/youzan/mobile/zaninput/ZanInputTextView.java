/*
 * Text view that draws emotion codes as image spans at a configurable sticker size. Every setText
 * passes the text through EmotionCache.parse with the current stickerSize. Text set while the
 * superclass constructor runs is parsed before stickerSize is assigned, so the constructor then
 * resizes any EmotionSpan already in that text.
 */
package com.youzan.mobile.zaninput;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ZanInputTextView extends AppCompatTextView {

    private int stickerSize;

    public ZanInputTextView(Context context) {
        this(context, null);
    }

    public ZanInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZanInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ZanInputTextView, defStyleAttr, 0);
        // Defaults to 15dp in pixels, e.g. 45 px at density 3.
        this.stickerSize = typedArray.getDimensionPixelSize(
                R.styleable.ZanInputTextView_stickerSize,
                (int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        typedArray.recycle();

        CharSequence text = getText();
        // Only SpannedString text has its spans resized, and invalidate redraws it at the new
        // size.
        if (text instanceof SpannedString) {
            SpannedString spannedString = (SpannedString)text;
            EmotionSpan[] emotionSpans = spannedString
                    .getSpans(0, spannedString.length(), EmotionSpan.class);
            for (EmotionSpan emotionSpan : emotionSpans) {
                emotionSpan.setSize(stickerSize);
            }
            invalidate();
        }
    }

    @Override
    public void setText(CharSequence textString, BufferType type) {
        // Parses with the stickerSize current at call time.
        super.setText(EmotionCache.parse(textString, getContext(), stickerSize), type);
    }
}
