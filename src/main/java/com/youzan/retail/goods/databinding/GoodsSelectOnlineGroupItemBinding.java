/*
 * Binds one row of an online goods group chooser: the group's title goes into a text view, and a
 * check icon shows only when the selected flag is true. setGroup sets bit 0x1, setSelected sets
 * 0x2 and invalidateAll sets 0x4, each under the object lock and each followed by a rebind
 * request. executeBindings takes and clears the bits, then writes the title under mask 0x5 and the
 * icon visibility under mask 0x6. A change to one input therefore leaves the other input's view
 * untouched.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

public class GoodsSelectOnlineGroupItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    /**
     * All three views carry binding tags, so no id lookup table or included layouts are needed.
     */
    @Nullable
    private static final SparseIntArray viewIds = null;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 4.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final AppCompatTextView nameView;
    @NonNull
    private final ImageView checkIcon;

    @Nullable
    private OnlineGoodsGroupVO group;
    @Nullable
    private Boolean selected;

    public GoodsSelectOnlineGroupItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.nameView = (AppCompatTextView) bindings[1];
        // Clearing the tag removes the binding marker once the view is captured.
        this.nameView.setTag(null);

        this.checkIcon = (ImageView) bindings[2];
        this.checkIcon.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsSelectOnlineGroupItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout is rejected before
        // any cast is made.
        if (!"layout/goods_select_online_group_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new GoodsSelectOnlineGroupItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setGroup(@Nullable OnlineGoodsGroupVO group) {
        this.group = group;
        synchronized (this) {
            // The field is written before the bit is set under the lock, so a pass that sees bit
            // 0x1 reads the new group.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 18 and 37 are the ones the setters notify. setSelected accepts null, which later
        // counts as not selected.
        if (18 == variableId) {
            setGroup((OnlineGoodsGroupVO) variable);
        } else if (37 == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Starts at 0, which is View.VISIBLE, so the icon is shown unless the flag resolves to
        // false.
        int checkVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock, so a setter racing with this pass sets a
            // fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        OnlineGoodsGroupVO group = this.group;
        String title = null;
        Boolean selected = this.selected;

        // A null group leaves title null, and the name view is then set with null.
        if ((dirtyFlags & 0x5) != 0 && group != null) {
            title = group.title;
        }

        if ((dirtyFlags & 0x6) != 0) {
            // safeUnbox turns a null Boolean into false. For example, setSelected(null) sets only
            // 0x2: the icon becomes GONE and the title branch is skipped.
            boolean selectedIsTrue = DynamicUtil.safeUnbox(selected);
            if ((dirtyFlags & 0x6) != 0) {
                if (selectedIsTrue) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
            if (!selectedIsTrue) {
                checkVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setText(nameView, title);
        }

        if ((dirtyFlags & 0x6) != 0) {
            checkIcon.setVisibility(checkVisibility);
        }
    }

}
