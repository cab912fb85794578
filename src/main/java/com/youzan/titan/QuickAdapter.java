/*
 * A RecyclerView adapter on TitanAdapter with a single layout. Every item view is inflated from
 * layoutId and wrapped in an AutoViewHolder. Binding passes the holder, position and item to
 * onBindItem, which is empty here for subclasses to override. Item ids are positions, and a null
 * list counts as empty.
 */
package com.youzan.titan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

/**
 * 数据适配器实现.
 */
public class QuickAdapter<T> extends TitanAdapter<T> {

    private int layoutId;

    public QuickAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public QuickAdapter(int layoutId, List<T> data) {

        this.layoutId = layoutId;
        this.items = null;
        this.items = data;
    }

    @Override
    public long getDataItemId(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new AutoViewHolder(itemView);
    }

    public void onBindItem(AutoViewHolder holder, int position, T item) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast relies on onCreateItemViewHolder here creating AutoViewHolder instances.
        onBindItem((AutoViewHolder) holder, position, getItem(position));
    }

    @Override
    public T getItem(int position) {
        // Returns null for a null or empty list or a negative position.
        if (items == null || items.size() <= 0 || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }
}
