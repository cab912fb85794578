/*
 * Drives RecyclerView drag-and-drop and swipe gestures for an ItemTouchHelper and reports them to
 * an ItemTouchHelperAdapter. The helper asks getMovementFlags which directions an item may move,
 * calls onMove as a dragged item passes another, and calls onSelectedChanged and clearView as a
 * gesture starts and ends; these three pass the event on to the adapter. Long-press drag and swipe
 * can each be switched off through the setters, which the helper reads back through the matching
 * is…Enabled overrides.
 */
package com.youzan.retail.common.widget.drag;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.google.android.flexbox.FlexboxLayoutManager;

public class SimpleCallBack extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter adapter;
    private boolean longPressDragEnabled = true;
    private boolean itemViewSwipeEnabled = true;

    public SimpleCallBack(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemClear();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any holder whose view type differs from the ACTION_STATE_IDLE constant gets empty flags,
        // so it can be neither dragged nor swiped.
        if (viewHolder.getItemViewType() != ItemTouchHelper.ACTION_STATE_IDLE) {
            return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE);
        } else if ((recyclerView.getLayoutManager() instanceof GridLayoutManager) ||  (recyclerView.getLayoutManager() instanceof FlexboxLayoutManager)){
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // With any other layout manager, items drag up and down and swipe toward start or end.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }


    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha fades linearly with swipe distance: on a 400 px wide item, a dX of -100 gives
            // 1 - 100/400 = 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are passed so the adapter can reorder its data; its boolean result
        // tells the helper whether the item was moved.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (adapter != null) {
            // noSelection is true once the state returns to idle at the end of a gesture, and
            // false while an item is held.
            adapter.onItemSelectionChanged(actionState == ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d("test", "onSwiped: ");
    }

    public interface ItemTouchHelperAdapter {
        boolean onItemMove(int oldPos, int newPos);

        boolean onItemClear();

        void onItemSelectionChanged(boolean noSelection);
    }
}
