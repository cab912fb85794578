/*
 * Binds one row of a category tree: a CategoryVO's name into a TextView, a boolean into an
 * ImageView's visibility, and an int level into an indent view through
 * SimpleViewAdapter.bindWidth. Each setter sets its own bit in mDirtyFlags, raises its property id
 * and asks for a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose bits are set. Every read and write of the flags is synchronized on the binding, so a
 * bit set by a setter on another thread is not lost.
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

import com.youzan.retail.common.databinding.SimpleViewAdapter;
import com.youzan.retail.goods.vo.CategoryVO;

public class GoodsCategoryTreeItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    public final View indentView;

    // variables
    @Nullable
    private CategoryVO category;
    @Nullable
    private boolean expanded;
    @Nullable
    private int level;

    /**
     * mapBindings walks the root and returns the layout's views in 4 slots, with slot 0 the root
     * itself. Each tag is then cleared so that the tag markers mapBindings used no longer sit on
     * the views. invalidateAll comes last so the first binding pass fills every view.
     */
    public GoodsCategoryTreeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.indentView = (View) bindings[3];
        this.indentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsCategoryTreeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout is accepted; any other tag, including null, throws
        // before a binding is built.
        if (!"layout/goods_category_tree_item_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new GoodsCategoryTreeItemBinding(bindingComponent, view);
    }

    /**
     * Bit 0x1 makes the next pass refresh the name text. Id 5 is the same id that setVariable
     * dispatches to this setter.
     */
    public void setCategory(@Nullable CategoryVO category) {
        this.category = category;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Bit 0x4 affects only the ImageView's visibility, not the name or the indent.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Bit 0x2 makes the next pass hand the new level to bindWidth on the indent view.
     */
    public void setLevel(int level) {
        this.level = level;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setCategory((CategoryVO) variable);
        } else if (26 == variableId) {
            setLevel((int) variable);
        } else if (8 == variableId) {
            setExpanded((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them under the lock means a setter that runs during this
        // pass sets a fresh bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        CategoryVO category = this.category;
        int level = this.level;
        boolean expanded = this.expanded;
        // values
        int expandedViewVISIBLEViewGONE = 0;
        String categoryName = null;

        // 0x9 is the category bit plus the invalidate-all bit. After the constructor the flags are
        // 0x8, so 0x8 & 0x9, 0x8 & 0xc and 0x8 & 0xa are all nonzero and every view is bound once.
        // A null category leaves the name null.
        if ((dirtyFlags & 0x9L) != 0) {

            if (category != null) {
                categoryName = category.getName();
            }

        }
        if ((dirtyFlags & 0xcL) != 0) {

            if ((dirtyFlags & 0xcL) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // GONE rather than INVISIBLE, so a collapsed row's image takes no space.
            expandedViewVISIBLEViewGONE = expanded ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, categoryName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView2.setVisibility(expandedViewVISIBLEViewGONE);
        }
        // 0xa is the level bit plus invalidate-all. For example, setLevel alone gives 0x2, so only
        // the indent view is touched.
        if ((dirtyFlags & 0xaL) != 0) {

            SimpleViewAdapter.bindWidth(this.indentView, level);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        flag 0 (0x1L): category
        flag 1 (0x2L): level
        flag 2 (0x4L): expanded
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): expanded is false
        flag 5 (0x20L): expanded is true
    flag mapping end*/
}
