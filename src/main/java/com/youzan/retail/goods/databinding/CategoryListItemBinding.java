/*
 * Binds one category row. The CategoryVO name goes into the title, and the selected flag switches
 * the root background drawable, the title colour between white and text_normal, and the icon's
 * visibility. Setters mark what changed as a bit in mDirtyFlags (1 for category, 2 for selected, 4
 * for a full refresh) and request a rebind. executeBindings later takes and clears those bits
 * under the object lock and updates only the views tied to them.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.goods.vo.CategoryVO;

public class CategoryListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray views;
    private long mDirtyFlags;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @Nullable
    private CategoryVO category;
    @Nullable
    private boolean selected;

    public CategoryListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // mapBindings fills three slots from the layout: 0 is the root ConstraintLayout, 1 the
        // icon and 2 the title.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, views);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        // The constructor's -1 is replaced here by 4, the full-refresh bit. Because 4 falls inside
        // both masks 5 and 6 in executeBindings, the first pass sets every view.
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
    public static CategoryListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag names this layout is accepted, so binding a view inflated from
        // another layout fails at once with a RuntimeException.
        if (!"layout/category_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CategoryListItemBinding(bindingComponent, view);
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


    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Routes generic variable ids to the typed setters. Id 37 must carry a Boolean, because
        // unboxing a null throws, and unknown ids return false so the caller knows nothing was
        // set.
        if (5 == variableId) {
            this.setCategory((CategoryVO) variable);
        } else if (37 == variableId) {
            this.setSelected((Boolean) variable);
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
            // The snapshot and the reset happen together under the lock, so a setter that runs
            // while the views update leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        String categoryName = null;
        CategoryVO category = this.category;

        int iconViewVISIBLEViewGONE = 0;
        int titleViewViewTextNormalViewWhite = 0;
        boolean selected = this.selected;
        Drawable rootDrawableBgGrayStrokeThemeSolidWithoutCornerRootDrawableBgGrayStrokeGraySolidWithoutCorner = null;

        // Mask 5 means the category bit or a full refresh. A null category leaves categoryName
        // null for the title.
        if ((5 & dirtyFlags) != 0) {
            if (category != null) {
                categoryName = category.getName();
            }
        }

        if ((6 & dirtyFlags) != 0) {
            if ((6 & dirtyFlags) != 0) {
                if (selected) {
                    dirtyFlags |= 16 | 64 | 256;
                } else {
                    dirtyFlags |= 8 | 32 | 128;
                }
            }

            // Mask 6 means the selected bit or a full refresh. Selected true gives icon visibility
            // 0 (View.VISIBLE), white text and the theme-solid background; false gives 8
            // (View.GONE), text_normal and the gray-solid background.
            iconViewVISIBLEViewGONE = selected ? 0 : 8;
            titleViewViewTextNormalViewWhite = selected ? getColorFromResource(this.titleView, R.color.white) : getColorFromResource(this.titleView, R.color.text_normal);
            rootDrawableBgGrayStrokeThemeSolidWithoutCornerRootDrawableBgGrayStrokeGraySolidWithoutCorner =
                    selected ? getDrawableFromResource(this.root, com.youzan.retail.goods.R.drawable.bg_gray_stroke_theme_solid_without_corner) : getDrawableFromResource(this.root, com.youzan.retail.goods.R.drawable.bg_gray_stroke_gray_solid_without_corner);
        }

        if ((6 & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.root, rootDrawableBgGrayStrokeThemeSolidWithoutCornerRootDrawableBgGrayStrokeGraySolidWithoutCorner);
            this.titleView.setTextColor(titleViewViewTextNormalViewWhite);
            this.iconView.setVisibility(iconViewVISIBLEViewGONE);
        }

        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, categoryName);
        }
    }

    static {
        includes = null;
        views = null;
    }
}
