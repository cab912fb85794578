/*
 * Tracks which adapter positions have their swipe layout open: one position in Single mode, or a
 * set of positions in Multiple mode. bindSwipeLayout runs for each bound row view. It finds the
 * SwipeLayout by the id the adapter supplies and attaches a SwipeMemory and an OnLayoutListener
 * once per view. Both are kept in a ValueBox stored in the view's tag under that id, so later
 * binds of a recycled view only retarget their position. SwipeMemory writes the open state as the
 * user swipes, and OnLayoutListener reapplies it to the view on every layout. openItem and
 * closeItem change the state and then ask the adapter to redraw.
 */
package com.youzan.retail.common.widget.swipelayout;

import android.view.View;

import com.youzan.retail.common.widget.swipelayout.Attributes.Mode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SwipeItemMangerImpl implements SwipeItemMangerInterface {
    /**
     * Starts as Single, and changing it through setMode resets every piece of state below.
     */
    private Mode mode;
    private SwipeAdapterInterface swipeAdapter;
    /**
     * Open positions, read and written only in Multiple mode.
     */
    private HashSet<Integer> openPositions;
    /**
     * Every layout bound for the first time since the last setMode, so closeAllExcept and
     * closeAllItems can close rows directly.
     */
    private Set<SwipeLayout> swipeLayouts;
    /**
     * The single open position in Single mode, where -1 means no row is open.
     */
    private int openPosition;
    private final int invalidPosition;

    /**
     * Fields are initialized before the null check, and a null adapter throws
     * IllegalArgumentException.
     */
    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        this.mode = Mode.Single;
        this.invalidPosition = -1;
        this.openPosition = -1;
        this.openPositions = new HashSet<>();
        this.swipeLayouts = new HashSet<>();
        if (swipeAdapterInterface == null) {
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
        } else {
            this.swipeAdapter = swipeAdapterInterface;
        }
    }

    /**
     * Only records state and requests a redraw; each view picks up the change through isOpen when
     * its OnLayoutListener runs.
     */
    public void openItem(int position) {
        if (this.mode == Mode.Multiple) {
            if (!this.openPositions.contains(position)) {
                this.openPositions.add(position);
            }
        } else {
            // Replaces any earlier position, so opening 3 and then 5 leaves only 5 open.
            this.openPosition = position;
        }

        this.swipeAdapter.notifyDatasetChanged();
    }

    /**
     * Compares by identity and closes every tracked layout except the given one; SwipeMemory calls
     * this in Single mode.
     */
    public void closeAllExcept(SwipeLayout layout) {
        Iterator iterator = this.swipeLayouts.iterator();

        while (iterator.hasNext()) {
            SwipeLayout s = (SwipeLayout) iterator.next();
            if (s != layout) {
                s.close();
            }
        }

    }

    /**
     * In Single mode, closing a position that isn't the open one leaves the state unchanged but
     * still notifies the adapter.
     */
    public void closeItem(int position) {
        if (this.mode == Mode.Multiple) {
            this.openPositions.remove(position);
        } else if (this.openPosition == position) {
            this.openPosition = -1;
        }

        this.swipeAdapter.notifyDatasetChanged();
    }

    /**
     * Unlike closeItem, this closes the tracked views directly instead of notifying the adapter.
     */
    public void closeAllItems() {
        if (this.mode == Mode.Multiple) {
            this.openPositions.clear();
        } else {
            this.openPosition = -1;
        }

        Iterator iterator = this.swipeLayouts.iterator();

        while (iterator.hasNext()) {
            SwipeLayout s = (SwipeLayout) iterator.next();
            s.close();
        }

    }

    /**
     * For example, in Single mode with openPosition 4, isOpen(4) is true and any other position is
     * false.
     */
    public boolean isOpen(int position) {
        return this.mode == Mode.Multiple ? this.openPositions.contains(position) : this.openPosition == position;
    }

    /**
     * Switching mode forgets all open positions and all tracked layouts.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        this.openPositions.clear();
        this.swipeLayouts.clear();
        this.openPosition = -1;
    }

    public void bindSwipeLayout(View convertView, int position) {
        // The same id is also used as the tag key, so the ValueBox can't collide with other tags
        // on the view.
        int id = this.swipeAdapter.getSwipeLayoutId(position);
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(id);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        } else if (swipeLayout.getTag(id) == null) {
            OnLayoutListener onLayoutListener = new OnLayoutListener(position);
            SwipeMemory swipeMemory = new SwipeMemory(position);
            swipeLayout.addSwipeListener(swipeMemory);
            swipeLayout.addOnLayoutListener(onLayoutListener);
            ValueBox valueBox = new ValueBox(position, swipeMemory, onLayoutListener);
            swipeLayout.setTag(id, valueBox);
            this.swipeLayouts.add(swipeLayout);
        } else {
            // For a recycled view, the existing listeners are retargeted: a view first bound at
            // position 2 and reused for 9 now records and restores state for 9.
            ValueBox valueBox = (ValueBox) swipeLayout.getTag(id);
            valueBox.memory.setPosition(position);
            valueBox.listener.setPosition(position);
            valueBox.position = position;
        }
    }

    /**
     * Reapplies the recorded state whenever the layout is laid out, so a recycled view shows its
     * current position's state rather than its previous one.
     */
    class OnLayoutListener implements SwipeLayout.OnLayout {
        private int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout swipeLayout) {
            if (SwipeItemMangerImpl.this.isOpen(this.position)) {
                swipeLayout.open(false, false);
            } else {
                swipeLayout.close(false, false);
            }

        }
    }

    // Listeners attached to a SwipeLayout, kept in its tag so a recycled view can be rebound.
    class ValueBox {
        int position;
        SwipeMemory memory;
        OnLayoutListener listener;

        ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.memory = swipeMemory;
            this.listener = onLayoutListener;
            this.position = position;
        }
    }

    /**
     * Writes user-driven open and close events into the manager's shared state, keyed by the
     * view's current position.
     */
    class SwipeMemory extends SimpleSwipeListener {
        private int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            // In Single mode, starting to open one row closes the others right away.
            if (SwipeItemMangerImpl.this.mode == Mode.Single) {
                SwipeItemMangerImpl.this.closeAllExcept(swipeLayout);
            }

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if (SwipeItemMangerImpl.this.mode == Mode.Multiple) {
                SwipeItemMangerImpl.this.openPositions.add(this.position);
            } else {
                // Closes the others again when the open completes, then records this position as
                // the only open one.
                SwipeItemMangerImpl.this.closeAllExcept(swipeLayout);
                SwipeItemMangerImpl.this.openPosition = this.position;
            }

        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            if (SwipeItemMangerImpl.this.mode == Mode.Multiple) {
                SwipeItemMangerImpl.this.openPositions.remove(this.position);
            } else {
                // In Single mode, any close resets the open position to invalidPosition.
                SwipeItemMangerImpl.this.openPosition = SwipeItemMangerImpl.this.invalidPosition;
            }

        }
    }
}
