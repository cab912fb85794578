package com.youzan.retail.common.widget;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A price text that is struck through while a promotion replaces it (the data binding rows set
 * this through {@link #setStrikeThrough}).
 */
public class AdTextView extends AppCompatTextView {

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindingAdapter("strikeThrough")
    public static void setStrikeThrough(AdTextView view, boolean strikeThrough) {
        if (strikeThrough) {
            // Only the strike-through bit changes; other paint flags such as anti-alias are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
