// Stand-in for the swipe-to-reveal row layout (AndroidSwipeLayout) that the app carries in its own
// package; the class itself was not recovered. Only the called members: the swipe switches are kept,
// rows don't slide.
package com.youzan.retail.common.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftSwipeEnabled(boolean leftSwipeEnabled) {
        this.leftSwipeEnabled = leftSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }
}
