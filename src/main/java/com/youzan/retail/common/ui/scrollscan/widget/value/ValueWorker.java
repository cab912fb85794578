package com.youzan.retail.common.ui.scrollscan.widget.value;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

/**
 * Works out where Render draws and how strongly, from the progress between FINISH_HIDE (0) and
 * FINISH_ENTER (1): at 1 the frame stands on the base rect, towards 0 it slides up out of the view
 * while the mask and corners fade; the footer (hint, dividers, icons) stays at the bottom and fades
 * out and back in around 0.5, where the hint changes.
 */
public class ValueWorker {
    /**
     * Starts fully entered, with the frame on the base rect.
     */
    private float progress = 1f;
    private Rect baseRect;
    private View view;

    public void attachView(View view) {
        this.view = view;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        if (view != null) {
            view.invalidate();
        }
    }

    public Rect getBaseRect() {
        return baseRect;
    }

    public void setBaseRect(Rect baseRect) {
        // Copied so that later changes to the caller's rect do not move the frame.
        this.baseRect = new Rect(baseRect);
    }

    /**
     * The base rect moved up by (1 - progress) of its bottom: at 0 its bottom edge is the view's top.
     */
    public Rect getFrameRect() {
        Rect frame = new Rect(baseRect);
        // Example: with a bottom of 800 and progress 0.25, the frame moves up by 600.
        frame.offset(0, -(int) ((1 - progress) * baseRect.bottom));
        return frame;
    }

    public int getMaskColor() {
        // 0x99 (153) at progress 1, fading to 0 at 0.
        return Color.argb(alpha(0x99 * progress), 0, 0, 0);
    }

    public int getFrameColor() {
        return Color.TRANSPARENT;
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    public float getCornerAlpha() {
        return alpha(255 * progress);
    }

    public float getCornerLength() {
        return 20 * density();
    }

    public float getTitleY() {
        return getFrameRect().top - 56 * density();
    }

    public float getSubTitleY() {
        return getFrameRect().top - 16 * density();
    }

    /**
     * A square of half the frame's shorter side in the frame's centre.
     */
    public Rect getQrRect() {
        Rect frame = getFrameRect();
        // A quarter of the shorter side is half the square's side: a 400×600 frame gives a square
        // of 200 with 100 on each side of the centre.
        int half = Math.min(frame.width(), frame.height()) / 4;
        return new Rect(frame.centerX() - half, frame.centerY() - half,
                frame.centerX() + half, frame.centerY() + half);
    }

    public float getFooterAlpha() {
        // 255 at progress 0 and 1, and 0 at 0.5; for example, 0.75 gives 127.
        return alpha(255 * Math.abs(2 * progress - 1));
    }

    public float getHintY() {
        // attachView must come first: this and the footer and size methods read the view's size
        // and density.
        return view.getHeight() - 80 * density();
    }

    /**
     * The WeChat and the Alipay icon, side by side in the middle of the footer line.
     */
    public Rect[] getIconRects() {
        int size = (int) (24 * density());
        int gap = (int) (8 * density());
        int centerX = view.getWidth() / 2;
        // The icons are centred vertically on the footer line.
        int top = (int) footerLineY() - size / 2;
        return new Rect[]{
                new Rect(centerX - gap / 2 - size, top, centerX - gap / 2, top + size),
                new Rect(centerX + gap / 2, top, centerX + gap / 2 + size, top + size)};
    }

    /**
     * Two lines of the footer, left and right of the icons, as {startX, startY, stopX, stopY}.
     */
    public float[][] getDividerLines() {
        float margin = 32 * density();
        // The lines stop 40dp either side of the centre, clear of the icons, which reach 28dp out
        // (4dp half gap plus 24dp).
        float iconsHalf = 40 * density();
        float y = footerLineY();
        float centerX = view.getWidth() / 2f;
        return new float[][]{
                {margin, y, centerX - iconsHalf, y},
                {centerX + iconsHalf, y, view.getWidth() - margin, y}};
    }

    private float footerLineY() {
        return view.getHeight() - 40 * density();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /**
     * The overshoot of the settle animation goes past 0 and 1; an alpha stays within 0..255.
     */
    private static int alpha(float value) {
        // Casts before clamping, so fractions are cut off, not rounded.
        return Math.max(0, Math.min(255, (int) value));
    }
}
