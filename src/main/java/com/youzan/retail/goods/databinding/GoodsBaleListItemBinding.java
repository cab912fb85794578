/*
 * Binds one SKU row that holds two included child bindings, a text-mode item and a picture-mode
 * item, under one ConstraintLayout. The same SKU is pushed into both children, and editMode shows
 * exactly one of them: picture mode while editing, text mode otherwise. Dirty bits are 1 for the
 * SKU, 2 for editMode and 4 for a full refresh. Every pass also flushes the children's own pending
 * bindings, so the parent drives the whole row.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.R;

public class GoodsBaleListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray views;
    private long mDirtyFlags;
    @NonNull
    public final ConstraintLayout root;
    @Nullable
    private final GoodsSkuItemTxtmodeBinding txtModeItem;
    @Nullable
    private final GoodsSkuItemPicmodeBinding picModeItem;
    @Nullable
    private SKU sku;
    @Nullable
    private boolean editMode;

    public GoodsBaleListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root, and slots 1 and 2 hold the child bindings built from the includes
        // table at the bottom. setContainedBinding registers each child with this binding.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, views);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.txtModeItem = (GoodsSkuItemTxtmodeBinding) bindings[1];
        setContainedBinding(this.txtModeItem);
        this.picModeItem = (GoodsSkuItemPicmodeBinding) bindings[2];
        setContainedBinding(this.picModeItem);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // A full refresh cascades into both children, so their views are rebuilt along with this
        // row's visibility.
        this.txtModeItem.invalidateAll();
        this.picModeItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the row, because executeBindings
        // flushes the children as well.
        if (this.txtModeItem.hasPendingBindings()) {
            return true;
        }

        if (this.picModeItem.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @NonNull
    public static GoodsBaleListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_bale_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsBaleListItemBinding(bindingComponent, view);
        }
    }

    public void setSku(@Nullable SKU sku) {

        this.sku = sku;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setEditMode(boolean editMode) {

        this.editMode = editMode;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        if (40 == variableId) {
            this.setSku((SKU) variable);
        } else if (33 == variableId) {
            this.setEditMode((Boolean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }


        SKU sku = this.sku;
        boolean editMode = this.editMode;

        int timodeItemRootViewGONEViewVISIBLE = 0;
        int picmodeItemRootViewVISIBLEViewGONE = 0;

        if ((6 & dirtyFlags) != 0) {
            if ((6 & dirtyFlags) != 0) {
                if (editMode) {
                    dirtyFlags |= 16 | 64;
                } else {
                    dirtyFlags |= 8 | 32;
                }
            }

            // With editMode true the text item gets 8 (View.GONE) and the picture item
            // View.VISIBLE; with false the two swap. After such a pass exactly one mode is
            // visible.
            timodeItemRootViewGONEViewVISIBLE = (editMode) ? 8 : View.VISIBLE;
            picmodeItemRootViewVISIBLEViewGONE = (editMode) ? View.VISIBLE : 8;
        }

        if ((6 & dirtyFlags) != 0) {
            this.txtModeItem.getRoot().setVisibility(timodeItemRootViewGONEViewVISIBLE);
            this.picModeItem.getRoot().setVisibility(picmodeItemRootViewVISIBLEViewGONE);
        }

        if ((5 & dirtyFlags) != 0) {
            // The SKU goes to both children whether each is shown or hidden, so switching editMode
            // later needs no fresh SKU.
            this.txtModeItem.setSku(sku);
            this.picModeItem.setSku(sku);
        }

        // Runs the children's bindings on every pass, so the setSku calls above reach the child
        // views within this same pass.
        executeBindingsOn(this.txtModeItem);
        executeBindingsOn(this.picModeItem);
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(3);
        // Declares two layouts included inside slot 0 and placed at slots 1 and 2, which
        // mapBindings in the constructor reads.
        includes.setIncludes(0, new String[]{"goods_sku_item_txtmode", "goods_sku_item_picmode"},new int[]{1, 2},new int[]{R.layout.goods_sku_item_txtmode, R.layout.goods_sku_item_picmode});
        views = null;
    }
}
