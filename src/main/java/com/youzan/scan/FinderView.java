/*
 * Draws the scanner overlay and reports the clear square that camera frames are read in.
 * getPreviewRect recomputes the centred square from the current view size on each call. onDraw
 * paints the mask, the corner marks, the scan line and the hint around that square. The scan line
 * moves one step per draw, so it advances only as often as the view is redrawn.
 */
package com.youzan.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Finder overlay: a dimmed mask with a clear square in the middle, its corners, a moving scan line
 * and a hint below it.
 */
public class FinderView extends AbsFinderView {

    /**
     * Black with alpha 0x99, about 60% opaque.
     */
    private static final int MASK_COLOR = 0x99000000;
    /**
     * Opaque colour shared by the corner marks and the scan line.
     */
    private static final int CORNER_COLOR = 0xFF4B9BFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer; getPreviewRect hands out a copy, so callers cannot change it.
     */
    private final Rect previewRect = new Rect();
    private int finderWidth;
    private int finderHeight;
    private String hint;
    /**
     * Distance in pixels of the scan line below the square's top; it wraps within the square's
     * height.
     */
    private int scanLineOffset;

    public FinderView(Context context) {
        this(context, null);
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The square defaults to 240 dp on each side, for example 720 px at a density of 3.
        int defaultSize = dp(240);
        finderWidth = defaultSize;
        finderHeight = defaultSize;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets the size of the clear square, in pixels.
     */
    public void setFinderSize(int width, int height) {
        // No bounds are checked here; getPreviewRect clips a size larger than the view.
        finderWidth = width;
        finderHeight = height;
        requestLayout();
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public String getHint() {
        return hint;
    }

    /**
     * The clear square, centred in the view and no bigger than it.
     */
    @Override
    public Rect getPreviewRect() {
        // Example: a 1080x1920 view with a 720 px square gives left 180 and top 600, so the rect
        // is 180,600 to 900,1320.
        int width = Math.min(finderWidth, getWidth());
        int height = Math.min(finderHeight, getHeight());
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        previewRect.set(left, top, left + width, top + height);
        return new Rect(previewRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getPreviewRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands: the top and bottom span the full width, and the sides span only the square's
        // height. The square stays clear and no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        int cornerLength = dp(16);
        int cornerWidth = dp(3);
        paint.setColor(CORNER_COLOR);
        // Each corner is two bars, one horizontal and one vertical, cornerLength long and
        // cornerWidth thick, drawn inside the square.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // Guards the modulo against a zero-height square, as before layout.
        if (frame.height() > 0) {
            // Example: with dp(2) = 6 and a 720 px square the line goes 6, 12, up to 714, and the
            // next draw gives (714 + 6) % 720 = 0.
            scanLineOffset = (scanLineOffset + dp(2)) % frame.height();
            // The line is 1 dp high and inset by the corner thickness on both sides.
            canvas.drawRect(frame.left + cornerWidth, frame.top + scanLineOffset,
                    frame.right - cornerWidth, frame.top + scanLineOffset + dp(1), paint);
        }

        if (!TextUtils.isEmpty(hint)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            // Centred across the view, with the baseline 30 dp below the square.
            canvas.drawText(hint, width / 2f, frame.bottom + dp(30), paint);
        }
    }
}
