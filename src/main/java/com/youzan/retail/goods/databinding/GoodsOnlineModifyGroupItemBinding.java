/*
 * Binds one goods-group row: the group's title and item count fill two text views, and the checked
 * flag sets the checkbox. Setters record a dirty bit under the object lock and request a rebind.
 * executeBindings consumes the bits to update only what changed, and the constructor's
 * invalidateAll makes the first pass cover everything.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

public class GoodsOnlineModifyGroupItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * No view is looked up by id, so every slot of the bindings array comes from the layout.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView name;

    @NonNull
    private final RelativeLayout root;

    private boolean checked;

    private OnlineGoodsGroupVO group;

    // Dirty bits: 0x1 group, 0x2 checked, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public GoodsOnlineModifyGroupItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are four slots: the root at 0, the checkbox at 1, name at 2 and the count text at
        // 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.checkBox = ((CheckBox) bindings[1]);
        this.checkBox.setTag(null);
        this.countText = ((TextView) bindings[3]);
        this.countText.setTag(null);
        this.name = ((TextView) bindings[2]);
        this.name.setTag(null);
        this.root = ((RelativeLayout) bindings[0]);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineModifyGroupItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A missing or different tag throws, and the tag is shown in the message.
        if (!"layout/goods_online_modify_group_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineModifyGroupItemBinding(component, view);
    }

    public void setGroup(@Nullable OnlineGoodsGroupVO group) {
        this.group = group;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 18 and 37 are the ids that setVariable dispatches to setGroup and setChecked.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setGroup((OnlineGoodsGroupVO) variable);
        } else if (37 == variableId) {
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so only the two setters mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps any bit set by a concurrent setter for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnlineGoodsGroupVO group = this.group;
        String groupName = null;
        int groupGoodsCount = 0;
        boolean checked = this.checked;
        String countString;
        // 0x5 is group or invalidate-all. A null group leaves the name null and the count 0, so
        // the row shows an empty name and the count string formatted with 0.
        if ((dirtyFlags & 0x5L) != 0) {
            if (group != null) {
                groupName = group.title;
                groupGoodsCount = group.itemCount;
            }
            // The count is formatted through a string resource with the count as its argument,
            // read from countText's resources.
            countString = this.countText.getResources().getString(R.string.goods_online_group_item_count, Integer.valueOf(groupGoodsCount));
        } else {
            countString = null;
        }
        // 0x6 is checked or invalidate-all. After only setChecked (flags 0x2), 0x2 & 0x5 is zero
        // and both text views are left as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.countText, countString);
            TextViewBindingAdapter.setText(this.name, groupName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The invalidate bit 0x4 is in both 0x5 and 0x6, so one pass refreshes all three
            // views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true until executeBindings has zeroed the flags.
            return mDirtyFlags != 0;
        }
    }
}
