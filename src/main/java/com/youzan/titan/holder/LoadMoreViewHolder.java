package com.youzan.titan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the "loading more" row shown after the data rows.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to ViewHolder; the load-more view is the whole row.
     */
    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }
}
