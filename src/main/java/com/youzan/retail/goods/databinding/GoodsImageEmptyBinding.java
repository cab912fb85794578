/*
 * Holds the views of a layout that shows an add-image control, with no bound variables. The root
 * layout is found through its tag and the add button through its resource id. executeBindings only
 * clears the dirty flags, because there is no data to push into the views. The two inflate
 * overloads build the binding from the layout resource through DataBindingUtil.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youzan.retail.goods.R;

public class GoodsImageEmptyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Registering the id with slot 1 lets mapBindings find the add button by its view id. For
        // that reason its tag is not cleared in the constructor, unlike the root's.
        sViewsWithIds.put(R.id.image_add, 1);
    }
    // views
    @NonNull
    public final ImageView addImageView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * mapBindings fills 2 slots: 0 is the tagged root and 1 is the view registered by id in
     * sViewsWithIds.
     */
    public GoodsImageEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.addImageView = (ImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsImageEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_image_empty_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new GoodsImageEmptyBinding(bindingComponent, view);
    }

    @NonNull
    public static GoodsImageEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GoodsImageEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (GoodsImageEmptyBinding) DataBindingUtil.inflate(inflater, R.layout.goods_image_empty,
                root, attachToRoot, bindingComponent);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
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
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
