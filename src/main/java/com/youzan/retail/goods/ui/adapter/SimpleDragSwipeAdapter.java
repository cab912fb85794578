/*
 * Base adapter that reorders its own data list when an item is dragged. onItemMove checks both
 * positions, moves the item with adjacent swaps and reports a single move to RecyclerView. The
 * selection, clear and movement-flag callbacks do no work and are left for subclasses to override.
 */
package com.youzan.retail.goods.ui.adapter;

import android.support.annotation.NonNull;

import com.youzan.retail.common.adapter.QuickBindingSwipeAdapter;
import com.youzan.retail.common.widget.drag.SimpleCallBack;

import java.util.Collections;
import java.util.List;

public abstract class SimpleDragSwipeAdapter<T> extends QuickBindingSwipeAdapter<T> implements SimpleCallBack.ItemTouchHelperAdapter {

    /**
     * constructor
     *
     * @param layoutId         item view layoutId
     * @param variableId       item view variableId
     * @param data             data set
     */
    public SimpleDragSwipeAdapter(int layoutId, int variableId, @NonNull List<T> data) {
        super(layoutId, variableId, data);
    }


    private boolean isValidPosition(int position) {
        // Valid positions run from 0 up to getItemCount() minus 1; a negative or too-large
        // position makes onItemMove return false.
        return position >= 0 && position < getItemCount();
    }

    @Override
    public void onItemSelectionChanged(boolean selected) {
    }

    @Override
    public boolean onItemMove( int fromPosition, int toPosition) {
        if (isValidPosition(fromPosition) && isValidPosition(toPosition)) {
            // Adjacent swaps shift every item in between. For example, a move from 1 to 3 swaps
            // (1,2) and then (2,3), so the dragged item lands at 3 and the old items at 2 and 3
            // each move up by one. Equal positions run no swaps but still notify and return true.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(getData(), i, i - 1);
                }
            }
            // One notifyItemMoved call covers the whole chain of swaps, because the net effect is
            // a single item moving from one position to the other.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        } else {
            return false;
        }
    }

    public int getMovementFlags( int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public boolean onItemClear() {
        // Always returns false.
        return false;
    }
}
