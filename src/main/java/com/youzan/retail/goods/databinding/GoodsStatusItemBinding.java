/*
 * Shows one offline sale status as text, beside an icon that can be shown or hidden. setStatus
 * sets bit 1 and setIconVisible sets bit 2 of mDirtyFlags, while invalidateAll sets bit 4 alone.
 * executeBindings takes and clears the flags under the lock. It updates the text when bit 1 or 4
 * is set (mask 5) and the icon when bit 2 or 4 is set (mask 6). A single setter therefore touches
 * only its own view, while a full invalidate touches both.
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

import com.youzan.retail.goods.vo.GoodsOfflineStatus;

public class GoodsStatusItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final ImageView icon;
    @Nullable
    private GoodsOfflineStatus status;
    /**
     * Defaults to false, so the icon is GONE after the first bind until this is set.
     */
    @Nullable
    private boolean iconVisible;
    @NonNull
    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public GoodsStatusItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the 3 views: the root at index 0, the status text at 1 and the icon at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout)bindings[0];
        this.root.setTag(null);
        this.statusText = (TextView)bindings[1];
        this.statusText.setTag(null);
        this.icon = (ImageView)bindings[2];
        this.icon.setTag(null);
        this.setRootTag(root);
        // The first full bind shows empty text, because status is still null, and a hidden icon.
        this.invalidateAll();
    }

    @NonNull
    public static GoodsStatusItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/goods_status_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsStatusItemBinding(bindingComponent, view);
        }
    }

    public void setStatus(@Nullable GoodsOfflineStatus status) {
        this.status = status;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // 41 here and 7 below are the ids that setVariable routes to these two setters.
        this.notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (41 == variableId) {
            this.setStatus((GoodsOfflineStatus)variable);
        } else if (7 == variableId) {
            // A null Boolean throws NullPointerException when unboxed, and a value of another type
            // throws ClassCastException.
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
            this.mDirtyFlags = 0L;
        }

        GoodsOfflineStatus status = this.status;
        boolean iconVisible = this.iconVisible;
        String statusSaleStatusText = null;
        // A null status leaves the text null, and the text view is then cleared.
        if ((5L & dirtyFlags) != 0L && status != null) {
            statusSaleStatusText = status.getSaleStatusText();
        }

        int iconIconVisibleVISIBLEGONE = 0;
        // Bits 8 and 16 only record the branch taken; nothing later reads them.
        if ((6L & dirtyFlags) != 0L) {
            if ((6L & dirtyFlags) != 0L) {
                if (iconVisible) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // VISIBLE (0) or GONE (8), so a hidden icon gives up its space in the layout.
            iconIconVisibleVISIBLEGONE = iconVisible ? 0 : 8;
        }

        if ((5L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, statusSaleStatusText);
        }

        if ((6L & dirtyFlags) != 0L) {
            this.icon.setVisibility(iconIconVisibleVISIBLEGONE);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed, but bit 4 passes both masks, so both views still refresh.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a setter or invalidate has not yet been applied.
            return this.mDirtyFlags != 0L;
        }
    }
}
