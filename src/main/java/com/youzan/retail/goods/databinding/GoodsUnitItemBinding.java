/*
 * Shows one unit name and an optional icon, using the same flag scheme as the status row. setUnit
 * sets bit 1, setIconVisible sets bit 2 and invalidateAll replaces the flags with 4.
 * executeBindings clears the flags under the lock, then sets the name when bit 1 or 4 is present
 * and the icon visibility when bit 2 or 4 is present. Each setter notifies its own property id and
 * requests a rebind, so several quick sets can be applied in a single pass.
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

import com.youzan.retail.goods.vo.GoodsUnitVO;

public class GoodsUnitItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView icon;
    @Nullable
    private GoodsUnitVO unit;
    /**
     * False until set, so the first bind hides the icon.
     */
    @Nullable
    private boolean iconVisible;
    @NonNull
    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public GoodsUnitItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3 views are the root (0), the name text (1) and the icon (2); their tags are cleared
        // after mapping.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout)bindings[0];
        this.root.setTag(null);
        this.nameText = (TextView)bindings[1];
        this.nameText.setTag(null);
        this.icon = (ImageView)bindings[2];
        this.icon.setTag(null);
        this.setRootTag(root);
        // Forces a first bind with no unit and a hidden icon.
        this.invalidateAll();
    }

    @NonNull
    public static GoodsUnitItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout and throws otherwise.
        if (!"layout/goods_unit_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsUnitItemBinding(bindingComponent, view);
        }
    }

    public void setUnit(@Nullable GoodsUnitVO unit) {
        this.unit = unit;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Property id 45 matches the id that setVariable checks for the unit.
        this.notifyPropertyChanged(45);
        super.requestRebind();
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (45 == variableId) {
            this.setUnit((GoodsUnitVO)variable);
        } else if (37 == variableId) {
            // Unboxing needs a non-null Boolean; null throws NullPointerException.
            this.setIconVisible(((Boolean)variable).booleanValue());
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
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags together means a setter that runs during binding sets
            // them again for the next pass.
            this.mDirtyFlags = 0L;
        }

        GoodsUnitVO unit = this.unit;
        boolean iconVisible = this.iconVisible;
        String unitUnitName = null;
        // Mask 5 is setUnit or a full invalidate; with a null unit the name stays null and clears
        // the text.
        if ((5L & dirtyFlags) != 0L && unit != null) {
            unitUnitName = unit.getUnitName();
        }

        int iconIconVisibleVISIBLEGONE = 0;
        if ((6L & dirtyFlags) != 0L) {
            if ((6L & dirtyFlags) != 0L) {
                if (iconVisible) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // Example: iconVisible false gives 8 (GONE), and true gives 0 (VISIBLE).
            iconIconVisibleVISIBLEGONE = iconVisible ? 0 : 8;
        }

        if ((5L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, unitUnitName);
        }

        if ((6L & dirtyFlags) != 0L) {
            this.icon.setVisibility(iconIconVisibleVISIBLEGONE);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 4 alone is enough to pass both masks in executeBindings.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change waits for executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }
}
