/*
 * Plain view holder for the header row, adding nothing to RecyclerView.ViewHolder.
 */
package com.youzan.titan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the adapter's header view.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
