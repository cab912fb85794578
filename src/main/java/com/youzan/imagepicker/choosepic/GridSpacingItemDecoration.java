/*
 * Spaces the cells of a grid by giving each item a share of the spacing on its left and right
 * according to its column, so every cell loses the same width. With includeEdge the outer edges
 * and the top of the first row also get spacing, and every item gets bottom spacing; without it
 * only the gaps between cells are spaced. The column is position % spanCount, so each item must
 * span one column.
 */
package com.youzan.imagepicker.choosepic;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item 位置
        int column = position % spanCount; // item 所在的列

        // With spanCount 3 and spacing 30, the columns get left/right of 30/10, 20/20 and 10/30:
        // every inner gap sums to 30 and each cell loses 40.
        if (includeEdge) {
            // item左边距 = spacing - column * ((1f / spanCount) * spacing)
            outRect.left = spacing - column * spacing / spanCount;
            // item右边距 = (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // 第一行
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // 底部边距
        } else {
            // item左边距 = column * ((1f / spanCount) * spacing)
            outRect.left = column * spacing / spanCount;
            // item右边距 = spacing - (column + 1) * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges the same numbers give 0/20, 10/10 and 20/0, and only rows after the
            // first get spacing on top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
