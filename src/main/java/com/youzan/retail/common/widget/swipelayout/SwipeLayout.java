/*
 * Keeps a row's open or closed state and tells registered listeners when it changes, without
 * moving any child. open and close only flip the flag, and then fire the start and end callbacks
 * back to back for each listener. onLayout hands the laid-out view to every layout listener. The
 * surface is taken to be the last child added.
 */
package com.youzan.retail.common.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe-to-reveal row layout: the swipe switches are kept, rows don't slide; open and close
 * keep the state and tell the listeners. The surface view is the last child.
 */
public class SwipeLayout extends FrameLayout {

    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean open;
    /**
     * Listeners are kept in the order they were added and are called in that order; adding the
     * same one twice makes it fire twice.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftSwipeEnabled(boolean leftSwipeEnabled) {
        this.leftSwipeEnabled = leftSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }

    public View getSurfaceView() {
        // Returns null when the layout has no children; otherwise the child added last, which is
        // the one drawn on top in a FrameLayout.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    public void open(boolean smooth, boolean notify) {
        // Opening an already open row does nothing, so listeners are never told twice.
        if (open) {
            return;
        }
        open = true;
        if (notify) {
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                // Both events fire together because nothing animates between the start and the
                // end.
                l.onStartOpen(this);
                l.onOpen(this);
            }
        }
    }

    public void close() {
        // The no-argument close always notifies listeners.
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        // Closing a closed row is a no-op, which mirrors open.
        if (!open) {
            return;
        }
        open = false;
        if (notify) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onStartClose(this);
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are positioned first, so layout listeners can read their final bounds.
        super.onLayout(changed, left, top, right, bottom);
        for (OnLayout l : new ArrayList<>(onLayoutListeners)) {
            l.onLayout(this);
        }
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }
}
