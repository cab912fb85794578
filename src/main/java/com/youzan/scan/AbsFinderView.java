package com.youzan.scan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay drawn over the camera preview; the area inside getPreviewRect() is the part read.
 */
public abstract class AbsFinderView extends View {

    public AbsFinderView(Context context) {
        super(context);
    }

    public AbsFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The finder's area in this view's coordinates.
     */
    public abstract Rect getPreviewRect();
}
