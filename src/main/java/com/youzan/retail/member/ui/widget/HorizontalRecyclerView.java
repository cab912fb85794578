/*
 * A TitanRecyclerView that centers its children horizontally, padding both sides after layout
 * whenever the children are narrower than the view itself.
 */
package com.youzan.retail.member.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youzan.titan.TitanRecyclerView;

public class HorizontalRecyclerView extends TitanRecyclerView {

    private int childrenWidth;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: width 1000 and three children of 200 give dis 400, so 200 padding on each side,
        // then a second layout pass places the children inside it. childrenWidth skips this work
        // until the summed width changes, and top and bottom padding are reset to 0.
        if (getChildCount() > 0) {
            int realWidth = 0;
            for (int i = 0; i < getChildCount(); i++) {
                realWidth += getChildAt(i).getMeasuredWidth();
            }
            if (childrenWidth != realWidth) {
                childrenWidth = realWidth;
                int dis = getMeasuredWidth() - realWidth;
                if (dis > 0) {
                    if (getPaddingLeft() != dis / 2) {
                        setPadding(dis / 2, 0, dis / 2, 0);
                        super.onLayout(changed, l, t, r, b);
                    }
                }
            }
        }
    }
}
