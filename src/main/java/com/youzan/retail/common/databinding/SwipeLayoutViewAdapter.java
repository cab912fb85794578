/*
 * Binds isLeftSwipe and isRightSwipe as a pair to a SwipeLayout, setting each direction's enabled
 * flag on every update.
 */
package com.youzan.retail.common.databinding;

import android.databinding.BindingAdapter;

import com.youzan.retail.common.widget.swipelayout.SwipeLayout;

public class SwipeLayoutViewAdapter {

    @BindingAdapter(value = {"isLeftSwipe", "isRightSwipe"})
    public static void bindSwipeEnabled(SwipeLayout view, boolean isLeftSwipe, boolean isRightSwipe) {
        view.setLeftSwipeEnabled(isLeftSwipe);
        view.setRightSwipeEnabled(isRightSwipe);
    }
}
