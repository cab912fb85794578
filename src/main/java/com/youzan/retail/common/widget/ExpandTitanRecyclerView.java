package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.titan.TitanRecyclerView;

/**
 * A list that grows to show all its rows inside a scrolling page: a TitanRecyclerView measured at
 * full height.
 */
public class ExpandTitanRecyclerView extends TitanRecyclerView {

    public ExpandTitanRecyclerView(Context context) {
        super(context);
    }

    public ExpandTitanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec passed in is ignored. An AT_MOST spec this large lets every row be
        // measured. Shifting by 2 keeps the size clear of the spec's two mode bits.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
