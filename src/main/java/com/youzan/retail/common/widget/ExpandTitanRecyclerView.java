// Stand-in for the app's list that grows to show all its rows inside a scrolling page (the class was
// not recovered): a TitanRecyclerView measured at full height.
package com.youzan.retail.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.titan.TitanRecyclerView;

public class ExpandTitanRecyclerView extends TitanRecyclerView {

    public ExpandTitanRecyclerView(Context context) {
        super(context);
    }

    public ExpandTitanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
