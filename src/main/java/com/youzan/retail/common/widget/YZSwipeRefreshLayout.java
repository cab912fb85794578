/*
 * Tracks how far a finger has moved on each axis since the last press. Once horizontal travel
 * outweighs vertical travel, it declines to intercept, so children that scroll sideways keep the
 * gesture instead of starting a pull-to-refresh. It also passes its own scroll changes on to an
 * optional listener.
 */
package com.youzan.retail.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决左右滑动和下拉刷新同时存在的问题
 */
public class YZSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Position of the previous event, so each move adds only the distance covered since the last
     * one.
     */
    private float lastX;
    private float lastY;

    /**
     * Absolute travel summed over the current gesture; reset on every press.
     */
    private float accumulatedDx;
    private float accumulatedDy;

    public YZSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                accumulatedDx = 0;
                accumulatedDy = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float nextX = event.getX();
                float nextY = event.getY();

                float dx = Math.abs(nextX - lastX);
                float dy = Math.abs(nextY - lastY);

                accumulatedDx += dx;
                accumulatedDy += dy;

                lastX = nextX;
                lastY = nextY;


                // Example: moves of (5,2) then (3,4) give dx 8 and dy 6, so this returns false and
                // the event goes to the children.
                if (accumulatedDx > accumulatedDy) {
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private OnScrollViewScrollListener scrollListener = null;

    public interface OnScrollViewScrollListener {
        void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
