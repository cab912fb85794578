package com.youzan.retail.common.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @desc: support for data binding
 */

public class QuickBindingViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Holds one binding per row; its root is the item view.
     */
    private ViewDataBinding binding;

    public QuickBindingViewHolder(ViewDataBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }

    public View getRootView() {
        return binding.getRoot();
    }

    /**
     * Set variable in layout xml.
     *
     * @param variableId variable id
     * @param variable   the value to pass in
     */
    public void setVariable(int variableId, T variable) {
        binding.setVariable(variableId, variable);
        // Called on every set, so bindItem in QuickBindingAdapter repeats it.
        binding.executePendingBindings();
    }

    public ViewDataBinding getBinding() {
        return this.binding;
    }
}
