/*
 * RecyclerView adapter over a caller-supplied list. It inflates one data-binding layout for every
 * row and binds each row's item to a single layout variable. The create and bind hooks are final.
 * Subclasses extend bindItem instead and must call super, so the variable gets set and the
 * bindings run at once.
 */
package com.youzan.retail.common.adapter;

import android.databinding.DataBindingUtil;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.youzan.titan.TitanAdapter;

import java.util.List;

/**
 * @desc: 基于 Data binding 的 adapter
 */

public class QuickBindingAdapter<T> extends TitanAdapter<T> {

    private final int layoutRes;
    private final int variableId;

    public QuickBindingAdapter(@LayoutRes int layoutRes, int variableId, @NonNull List<T> dataList) {
        super();
        this.layoutRes = layoutRes;
        this.variableId = variableId;
        // Stored by reference with no copy, so later changes to the caller's list are what the
        // adapter reads.
        this.items = dataList;
    }

    @Override
    protected final RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        return new QuickBindingViewHolder<>(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false,
                        DataBindingUtil.getDefaultComponent()));
    }

    @Override
    public long getDataItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @CallSuper
    protected void bindItem(QuickBindingViewHolder<T> holder, int position) {
        holder.setVariable(variableId, items.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    protected final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QuickBindingViewHolder<T>) holder, position);
    }
}
