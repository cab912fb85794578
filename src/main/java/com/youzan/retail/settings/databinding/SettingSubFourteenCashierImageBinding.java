/*
 * Shows or hides the cashier image panel, which wraps a list view, according to one SubContentBO:
 * the panel is gone when the content is text and visible otherwise, including when no content is
 * set. setContent records the object and sets dirty bit 1, invalidateAll sets bit 2, and
 * executeBindings applies the visibility whenever either bit is present.
 */
package com.youzan.retail.settings.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.SubSettingBO;
import com.youzan.titan.TitanRecyclerView;

public class SettingSubFourteenCashierImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Only the list view is mapped by id, into slot 1; slot 0 is the root layout whose visibility
     * is bound.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TitanRecyclerView listView;
    @Nullable
    private SubSettingBO.SubContentBO mContent;
    private long mDirtyFlags;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.list_view, 1);
    }

    public SettingSubFourteenCashierImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields are reserved, and onFieldChange accordingly handles none.
        super(bindingComponent, root, 0);
        // All bits are set while views are mapped; invalidateAll then narrows this to bit 2.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView = (TitanRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingSubFourteenCashierImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this exact tag is accepted; any other view makes bind throw a
        // RuntimeException.
        if ("layout/setting_sub_fourteen_cashier_image_0".equals(view.getTag())) {
            return new SettingSubFourteenCashierImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setContent(@Nullable SubSettingBO.SubContentBO Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 9 is the variable id that setVariable also accepts; the root's visibility changes only
        // when executeBindings runs.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false so the caller knows this binding has no such variable.
        if (9 != variableId) {
            return false;
        }
        setContent((SubSettingBO.SubContentBO) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a concurrent setContent from being lost; its
        // bit survives into the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SubSettingBO.SubContentBO content = this.mContent;
        int contentTextInt0 = 0;
        // 3 covers bit 1 (new content) and bit 2 (full invalidation); null content leaves the text
        // flag false.
        if ((3 & dirtyFlags) != 0) {
            boolean contentTextBoolean = false;
            if (content != null) {
                contentTextBoolean = content.isText();
            }
            if ((3 & dirtyFlags) != 0) {
                if (contentTextBoolean) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // The values are View constants, with 0 meaning VISIBLE and 8 meaning GONE. Example:
            // isText() true gives 8 and hides the panel, while false or null content keeps 0.
            if (contentTextBoolean) {
                contentTextInt0 = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.rootLayout.setVisibility(contentTextInt0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Bit 2 alone passes the mask-3 test, so the scheduled pass reapplies the visibility from
        // the stored content.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
