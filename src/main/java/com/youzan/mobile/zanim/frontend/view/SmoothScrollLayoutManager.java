/*
 * smoothScrollToPosition builds a new LinearSmoothScroller on each call with a vertical snap of
 * SNAP_TO_START. The target row therefore stops at the list's top edge rather than at whichever
 * edge first shows it.
 */
package com.youzan.mobile.zanim.frontend.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list whose smoothScrollToPosition snaps the target row to the top.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Applies on the vertical axis only, which matches this manager's default
                // orientation.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
