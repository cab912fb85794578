/*
 * Binds one row of the category management list inside a SwipeLayout. The row shows the name, a
 * subtitle only for categories with children, an edit icon and divider tied to swipeEnabled, and
 * an expand icon and move button chosen from swipeEnabled together with expanded. Setters mark bit
 * 1 for category, bit 2 for swipeEnabled and bit 4 for expanded, while invalidateAll sets bit 8,
 * which lies inside every mask executeBindings uses (9, 10 and 14). executeBindings derives all
 * visibilities from one snapshot of these bits and passes the combined swipe-enabled-and-expanded
 * value to the swipe layout adapter.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.databinding.SwipeLayoutViewAdapter;
import com.youzan.retail.common.widget.swipelayout.SwipeLayout;
import com.youzan.retail.goods.vo.CategoryVO;

public class GoodsCategoryManageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray views = new SparseIntArray();

    static {
        // Maps the delete view's id to slot 7, so mapBindings finds that view by id. Unlike the
        // other slots, the constructor clears no tag on it.
        views.put(R.id.category_delete, 7);
    }

    private long mDirtyFlags;
    @NonNull
    public final TextView deleteView;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final TextView moveButton;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final View divider;
    @NonNull
    public final SwipeLayout swipeLayout;
    @Nullable
    private CategoryVO category;
    @Nullable
    private boolean swipeEnabled;
    @Nullable
    private boolean expanded;

    public GoodsCategoryManageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Eight slots: 0 is the SwipeLayout root, 1 to 6 are the bound views, and 7 is the delete
        // view found through the id table above.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, views);
        this.deleteView = (TextView) bindings[7];
        this.expandIcon = (ImageView) bindings[1];
        this.expandIcon.setTag(null);
        this.moveButton = (TextView) bindings[3];
        this.moveButton.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.editIcon = (ImageView) bindings[5];
        this.editIcon.setTag(null);
        this.subtitleView = (TextView) bindings[4];
        this.subtitleView.setTag(null);
        this.divider = (View) bindings[6];
        this.divider.setTag(null);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone marks a full refresh. Because masks 9, 10 and 14 all contain 8, the
            // first pass after the constructor updates every view.
            this.mDirtyFlags = 8;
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
    public static GoodsCategoryManageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_category_manage_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsCategoryManageItemBinding(bindingComponent, view);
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


    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Ids 12 and 13 expect Boolean values, so a null there throws on unboxing. Any other id
        // returns false.
        if (5 == variableId) {
            this.setCategory((CategoryVO) variable);
        } else if (12 == variableId) {
            this.setSwipeEnabled((Boolean) variable);
        } else if (13 == variableId) {
            this.setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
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
        boolean swipeEnabled = this.swipeEnabled;
        boolean expanded = this.expanded;

        int childrenVISIBLEViewGONE = 0;

        // Mask 9 means the category bit or a full refresh. A null category leaves the name null
        // and hides the subtitle.
        if ((9 & dirtyFlags) != 0) {

            boolean categoryHasChildren = false;

            if (category != null) {
                objectGetNamenullCategory = category.getName();
                categoryHasChildren = category.hasChildren();
            }

            if ((9 & dirtyFlags) != 0) {
                if (categoryHasChildren) dirtyFlags |= 32768;
                else dirtyFlags |= 16384;
            }

            childrenVISIBLEViewGONE = categoryHasChildren ? View.VISIBLE : 8;
        }

        int editIconVISIBLEViewGONE = 0;

        if ((14 & dirtyFlags) != 0) {

            if ((14 & dirtyFlags) != 0) {
                if (swipeEnabled) dirtyFlags |= 32 | 512;
                else dirtyFlags |= 16 | 256;
            }

            if ((10 & dirtyFlags) != 0) {
                if (swipeEnabled) dirtyFlags |= 2048;
                else dirtyFlags |= 1024;
            }

            if ((10 & dirtyFlags) != 0) {
                // Only mask 10 (swipeEnabled or a full refresh) reaches this assignment, so a
                // change to expanded alone leaves the edit icon as it was.
                editIconVISIBLEViewGONE = swipeEnabled ? View.VISIBLE : 8;
            }
        }

        boolean swipeEnabledAndCollapsed = false;
        // Bit 32 was set just above only when swipeEnabled is true under mask 14. So this reads
        // !expanded only for an enabled row, and otherwise the value stays false.
        if ((544 & dirtyFlags) != 0 && (32 & dirtyFlags) != 0) {
            swipeEnabledAndCollapsed = !expanded;
        }

        int expandIconVISIBLEViewGONE = 0;
        int dragIconVISIBLEViewGONE = 0;
        boolean swipeEnabledAndExpanded = false;

        if ((14 & dirtyFlags) != 0) {
            // Both the expand icon and the move button only show while swiping is enabled
            swipeEnabledAndCollapsed = swipeEnabled && swipeEnabledAndCollapsed;
            swipeEnabledAndExpanded = swipeEnabled && expanded;

            if ((14 & dirtyFlags) != 0) {
                if (swipeEnabledAndCollapsed) dirtyFlags |= 8192;
                else dirtyFlags |= 4096;
            }

            if ((14 & dirtyFlags) != 0) {
                if (swipeEnabledAndExpanded) dirtyFlags |= 128;
                else dirtyFlags |= 64;
            }

            // With swiping enabled, expanded true shows the expand icon and hides the move button,
            // and expanded false does the reverse. The two are never visible together.
            expandIconVISIBLEViewGONE = swipeEnabledAndExpanded ? View.VISIBLE : 8;
            dragIconVISIBLEViewGONE = swipeEnabledAndCollapsed ? View.VISIBLE : 8;
        }

        if ((14 & dirtyFlags) != 0) {

            this.expandIcon.setVisibility(expandIconVISIBLEViewGONE);
            this.moveButton.setVisibility(dragIconVISIBLEViewGONE);
            // Shares mask 14 with the icons, so a change to swipeEnabled or expanded, or a full
            // refresh, re-sends swipeEnabledAndExpanded to the adapter.
            SwipeLayoutViewAdapter.bindSwipeEnabled(this.swipeLayout, false, swipeEnabledAndExpanded);
        }

        if ((9 & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.nameView, objectGetNamenullCategory);
            // The subtitle follows the same hasChildren test: VISIBLE for a parent, and 8
            // (View.GONE) for a leaf or a null category.
            this.subtitleView.setVisibility(childrenVISIBLEViewGONE);
        }

        if ((10 & dirtyFlags) != 0) {

            this.editIcon.setVisibility(editIconVISIBLEViewGONE);
            // The divider reuses the edit icon's visibility, so both appear only while swiping is
            // enabled.
            this.divider.setVisibility(editIconVISIBLEViewGONE);
        }
    }
}
