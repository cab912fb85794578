/*
 * Data-binding adapter with swipeable rows. A SwipeItemMangerImpl built around this adapter is
 * bound to each row's root view before the item variable is set. The mode, open and close calls
 * are forwarded to that manager, which holds the swipe state.
 */
package com.youzan.retail.common.adapter;

import android.support.annotation.NonNull;

import com.youzan.retail.common.widget.swipelayout.Attributes;
import com.youzan.retail.common.widget.swipelayout.SwipeAdapterInterface;
import com.youzan.retail.common.widget.swipelayout.SwipeItemMangerImpl;
import com.youzan.retail.common.widget.swipelayout.SwipeItemMangerInterface;

import java.util.List;

/**
 * @desc: 基于 Data binding 的 adapter
 */

public abstract class QuickBindingSwipeAdapter<T> extends QuickBindingAdapter<T> implements
        SwipeAdapterInterface, SwipeItemMangerInterface {

    private SwipeItemMangerImpl swipeItemManager = new SwipeItemMangerImpl(this);

    protected QuickBindingSwipeAdapter(int layoutRes, int variableId, @NonNull List<T> dataList) {
        super(layoutRes, variableId, dataList);
    }

    @Override
    public void notifyDatasetChanged() {
        // Maps the swipe interface's notifyDatasetChanged spelling onto RecyclerView's
        // notifyDataSetChanged.
        super.notifyDataSetChanged();
    }

    @Override
    protected void bindItem(QuickBindingViewHolder<T> holder, int position) {
        // The swipe layout is bound first, keyed by position, and then super sets the item data.
        swipeItemManager.bindSwipeLayout(holder.getRootView(), position);
        super.bindItem(holder, position);
    }

    public void setMode(Attributes.Mode mode) {
        swipeItemManager.setMode(mode);
    }

    public void openItem(int position) {
        swipeItemManager.openItem(position);
    }

    public void closeAllItems() {
        swipeItemManager.closeAllItems();
    }

    public void closeItem(int position) {
        swipeItemManager.closeItem(position);
    }
}
