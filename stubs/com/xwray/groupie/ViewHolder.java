package com.xwray.groupie;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stand-in for groupie's ViewHolder (library not served). */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
