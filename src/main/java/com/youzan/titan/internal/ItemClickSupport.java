/*
 * Created by TitanRecyclerView for one list and adapter. It turns a row view into a data position
 * by subtracting the TitanAdapter's header count from the adapter position, then calls the click
 * or long-click listener with that position and the holder's item id. Views with no containing
 * holder or no position, and header rows, give a negative result and are ignored.
 */
package com.youzan.titan.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns clicks on a list's rows into item clicks with the row's data position and id.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ItemClickSupport(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private int dataPosition(View view) {
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        if (holder == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = holder.getAdapterPosition();
        // Example: with 2 headers, adapter position 5 becomes data position 3, while the headers
        // at 0 and 1 become -2 and -1, which both perform methods drop.
        if (position != RecyclerView.NO_POSITION && adapter instanceof com.youzan.titan.TitanAdapter) {
            position -= ((com.youzan.titan.TitanAdapter) adapter).getHeaderCount();
        }
        return position;
    }

    public void performItemClick(View view) {
        if (itemClickListener == null) {
            return;
        }
        int position = dataPosition(view);
        if (position >= 0) {
            // Looked up again here; dataPosition has already shown it is non-null when the
            // position is at least 0.
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
            itemClickListener.onItemClick(recyclerView, view, position, holder.getItemId());
        }
    }

    public boolean performItemLongClick(View view) {
        if (itemLongClickListener == null) {
            return false;
        }
        int position = dataPosition(view);
        // Returning false leaves the long press unconsumed, so it goes on to other handlers.
        if (position < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        return itemLongClickListener.onItemLongClick(recyclerView, view, position, holder.getItemId());
    }
}
