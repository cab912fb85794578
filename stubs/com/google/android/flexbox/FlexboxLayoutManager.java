/*
 * Lays out every item at once in wrapping rows. setFlexDirection and setJustifyContent only store
 * values that layout never reads, whereas the library applies both and scrolls.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for flexbox-layout's FlexboxLayoutManager (the pre-AndroidX versions are not served):
 * lays the items out in rows from left to right, starting a new row when the next item does not
 * fit; it does not scroll.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection;
    private int justifyContent;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (x > getPaddingLeft() && x + w > width) {
                x = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, x, top, x + w, top + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
