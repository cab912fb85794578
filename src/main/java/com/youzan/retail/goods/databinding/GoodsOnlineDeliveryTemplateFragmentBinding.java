/*
 * Holds the root layout and a TitanRecyclerView list, and has no data variables to bind. The list
 * is exposed so callers can fill it themselves. The bind pass only clears the dirty flags.
 */
package com.youzan.retail.goods.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.retail.goods.R;
import com.youzan.titan.TitanRecyclerView;

public class GoodsOnlineDeliveryTemplateFragmentBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.goods_online_delivery_template_list, 1);
    }

    @NonNull
    public final TitanRecyclerView templateList;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public GoodsOnlineDeliveryTemplateFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Array of 2: the root at index 0 and the id-mapped list at index 1, whose tag is left in
        // place.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.templateList = (TitanRecyclerView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineDeliveryTemplateFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is missing or names another layout with a RuntimeException.
        if (!"layout/goods_online_delivery_template_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineDeliveryTemplateFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
