/*
 * Adapter callbacks the swipe manager uses to redraw rows and find each row's SwipeLayout id.
 */
package com.youzan.retail.common.widget.swipelayout;

public interface SwipeAdapterInterface {
    void notifyDatasetChanged();

    int getSwipeLayoutId(int position);
}
