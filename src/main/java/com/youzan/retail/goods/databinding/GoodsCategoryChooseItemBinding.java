/*
 * Binds one row of a category picker. The title shows the category name, a second text view is
 * shown only when the category has children, and a check icon follows the checked flag. Setters
 * set bit 1 (category) or bit 2 (checked) in mDirtyFlags and request a rebind, and invalidateAll
 * sets bit 4. executeBindings clears the bits under the lock and touches only the views tied to
 * them.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.goods.vo.CategoryVO;

public class GoodsCategoryChooseItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray views;
    private long mDirtyFlags;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final TextView titleView;
    @Nullable
    private CategoryVO category;
    @Nullable
    private boolean checked;

    public GoodsCategoryChooseItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Four slots: 0 is the root, 1 the title, 2 the view shown for categories with children,
        // and 3 the check icon. The root and title stay private, while nameView and checkIcon are
        // public.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, views);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.checkIcon = (ImageView) bindings[3];
        this.checkIcon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets the flags to 4, which matches both masks 5 and 6, so the first executeBindings
        // fills every view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @NonNull
    public static GoodsCategoryChooseItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_category_choose_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsCategoryChooseItemBinding(bindingComponent, view);
        }
    }

    public void setCategory(@Nullable CategoryVO category) {
        this.category = category;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Id 8 expects a Boolean, and a null value throws on unboxing. Unmatched ids return false.
        if (5 == variableId) {
            this.setCategory((CategoryVO) variable);
        } else if (8 == variableId) {
            this.setChecked((Boolean) variable);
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

        String objectGetNamenullCategory = null;

        CategoryVO category = this.category;
        boolean checked = this.checked;

        int nameViewVISIBLEViewGONE = 0;

        if ((5 & dirtyFlags) != 0) {

            // Defaults to false, so a null category hides nameView (8, View.GONE) and leaves the
            // title with a null name.
            boolean categoryHasChildren = false;

            if (category != null) {
                objectGetNamenullCategory = category.getName();
                categoryHasChildren = category.hasChildren();
            }

            if ((5 & dirtyFlags) != 0) {
                if (categoryHasChildren) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }

            // A category whose hasChildren() is true shows nameView, and a leaf hides it.
            nameViewVISIBLEViewGONE = categoryHasChildren ? View.VISIBLE : 8;
        }

        int checkIconVISIBLEViewGONE = 0;

        if ((6 & dirtyFlags) != 0) {
            if ((6 & dirtyFlags) != 0) {
                if (checked) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            // Checked true gives the icon 0 (View.VISIBLE), and false gives 8 (View.GONE).
            checkIconVISIBLEViewGONE = (checked) ? 0 : 8;
        }

        // The title text and nameView visibility are applied only under mask 5, so a change to
        // checked alone never rewrites the title.
        if ((5 & dirtyFlags) != 0) {
            this.nameView.setVisibility(nameViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleView, objectGetNamenullCategory);
        }

        if ((6 & dirtyFlags) != 0) {
            this.checkIcon.setVisibility(checkIconVISIBLEViewGONE);
        }
    }

    static {
        includes = null;
        views = null;
    }
}
