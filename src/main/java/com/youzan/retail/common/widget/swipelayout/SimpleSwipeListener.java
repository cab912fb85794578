/*
 * Implements every SwipeLayout.SwipeListener callback as an empty method, so a subclass such as
 * SwipeMemory overrides only the callbacks it needs and inherits do-nothing behavior for the rest.
 */
package com.youzan.retail.common.widget.swipelayout;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }
}
