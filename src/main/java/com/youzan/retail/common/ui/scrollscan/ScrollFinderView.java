/*
 * Draws a scan-frame overlay whose layout follows one progress value, where 1 is the scan state
 * and 0 the manual state, and lets the user drag between the two. Touch moves turn finger distance
 * into progress through the engine and write it into the shared ValueWorker. On release the engine
 * animates the value to an end state and calls onValueChanged for each frame. The renderer reads
 * the same worker on every redraw, and onDraw schedules a redraw every 20 ms. The engine listener
 * and base rect are wired in onSizeChanged.
 */
package com.youzan.retail.common.ui.scrollscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youzan.retail.common.ui.scrollscan.widget.engine.Engine;
import com.youzan.retail.common.ui.scrollscan.widget.engine.OvershootEngine;
import com.youzan.retail.common.ui.scrollscan.widget.render.Render;
import com.youzan.retail.common.ui.scrollscan.widget.value.ValueWorker;
import com.youzan.scan.FinderView;

import java.util.List;

public class ScrollFinderView extends FinderView implements Engine.OnValueChangeListener {
    /**
     * 上一次回调的状态
     */
    private boolean lastReportedState = true;
    /**
     * Set once a drag passes 90 px and during every animation frame; while set, the scan line is
     * hidden and an edge tap cannot toggle the state.
     */
    private boolean isDragging = false;
    private Render render;
    private Engine engine;
    private ValueWorker valueWorker;
    private OnStateChangeListener listener;
    private float touchDownY;
    private float lastTouchY;

    public ScrollFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueWorker = new ValueWorker();
        render = new Render(valueWorker);
        engine = new OvershootEngine();
    }

    @Override
    public void onValueChanged(float value) {
        // Any animated value, including overshoot past 0 or 1, counts as dragging; only a value
        // exactly at an end state clears it, and lastReportedState stops the same state from being
        // reported twice.
        isDragging = true;
        valueWorker.setProgress(value);
        if (value == Engine.FINISH_HIDE) {
            isDragging = false;
            if (listener != null && lastReportedState) {
                listener.onStateChanged(false);
                lastReportedState = false;
            }
        } else if (value == Engine.FINISH_ENTER) {
            isDragging = false;
            if (listener != null && !lastReportedState) {
                listener.onStateChanged(true);
                lastReportedState = true;
            }
        }
    }

    @Override
    public Rect getPreviewRect() {
        // Once the worker has a base rect, the preview area follows the animated frame rather than
        // the parent's fixed rect.
        if (valueWorker.getBaseRect() != null) {
            return valueWorker.getFrameRect();
        }
        return super.getPreviewRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        render.setCanvas(canvas);
        render.attachView(this);
        render.drawMask();
        render.drawCorners();
        if (!isDragging && lastReportedState) {
            render.drawScanLine();
        }
        render.drawTitle();
        render.drawSubTitle();
        render.drawHint();
        render.drawQrCode();
        render.drawDividers();
        render.drawIcons();
        // Redraws about 50 times a second, which moves the scan line and picks up progress
        // changes.
        postInvalidateDelayed(20);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        engine.setOnValueChangeListener(this);
        valueWorker.attachView(this);
        // If the worker has no base rect yet, getPreviewRect falls back to the parent's rect, and
        // that rect becomes the base.
        valueWorker.setBaseRect(getPreviewRect());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentY = (int) event.getY();
            if (!isDragging && Math.abs(currentY - touchDownY) > 90) {
                isDragging = true;
            }
            // Progress is recomputed only after 5 px of movement, and only for an upward drag in
            // the scan state or a downward drag in the manual state; e.g. in the scan state, down
            // at 1000 and now at 730 gives 1 - 270/900 = 0.7.
            if (Math.abs(currentY - lastTouchY) > 5) {
                lastTouchY = currentY;
                if ((lastReportedState && currentY - touchDownY < 0)
                        || (!lastReportedState && currentY - touchDownY > 0)) {
                    valueWorker.setProgress(engine.setTouchPoints(900, touchDownY,
                            currentY).getProgress());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hide flag is true only for a tap with no 90 px drag in the top or bottom fifth
            // of the view, which makes the engine flip the state; otherwise it settles to the
            // nearer end.
            engine.setTouchPoints(900, touchDownY, event.getY());
            engine.animateSettle(valueWorker.getProgress(), !isDragging
                    && (event.getY() < getHeight() / 5 || event.getY() > getHeight() * 4 / 5));
            isDragging = false;
        }
        return true;
    }

    public void setHint(List<String> hintList) {
        render.setHintList(hintList);
    }

    public void setHint(String[] hintArr) {
        render.setHintArray(hintArr);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setQrBitmap(Bitmap bitmap) {
        render.setQrBitmap(bitmap);
    }

    public void setSubTitle(String subTitle) {
        render.setSubTitle(subTitle);
    }

    public void setTitle(String title) {
        render.setTitle(title);
    }

    /**
     * showScan is false once the frame settles at FINISH_HIDE (the manual state) and true once it
     * settles at FINISH_ENTER (the scan state).
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean showScan);
    }
}
