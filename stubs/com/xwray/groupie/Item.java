package com.xwray.groupie;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

/** Stand-in for groupie's Item (library not served): one row, laid out by getLayout(). */
public abstract class Item<VH extends ViewHolder> implements Group {
    public abstract void bind(@NonNull VH viewHolder, int position);

    @LayoutRes
    public abstract int getLayout();

    @SuppressWarnings("unchecked")
    public VH createViewHolder(@NonNull View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Any position returns this item; groupie throws past position 0.
     */
    @Override
    public Item getItem(int position) {
        return this;
    }
}
