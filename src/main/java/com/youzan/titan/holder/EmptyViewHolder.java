package com.youzan.titan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.titan.R;

/**
 * Holds a container row into which the adapter puts its empty view or its footer view.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public final ViewGroup container;

    /**
     * Without a ViewGroup of id container, the row itself is the container and must then be a
     * ViewGroup.
     */
    public EmptyViewHolder(View itemView) {
        super(itemView);
        View found = itemView.findViewById(R.id.container);
        container = found instanceof ViewGroup ? (ViewGroup) found : (ViewGroup) itemView;
    }
}
