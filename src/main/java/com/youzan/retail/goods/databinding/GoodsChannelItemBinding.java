/*
 * Binds one channel list row: a GoodsChannelVO's channel name into a TextView, and a selected flag
 * into an ImageView that is visible only when selected. setChannel and setSelected each set one
 * dirty bit, raise a property id and request a rebind. executeBindings snapshots and clears the
 * bits under the binding's lock, then touches only the views tied to the bits that were set.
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

import com.youzan.retail.goods.vo.GoodsChannelVO;

public class GoodsChannelItemBinding extends ViewDataBinding {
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

    // variables
    @Nullable
    private GoodsChannelVO channel;
    @Nullable
    private boolean selected;

    /**
     * The root and two child views come from 3 slots that mapBindings fills. Their tags are
     * cleared once they are mapped, and invalidateAll makes sure the first pass sets both the text
     * and the visibility.
     */
    public GoodsChannelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsChannelItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout makes bind throw RuntimeException.
        if (!"layout/goods_channel_item_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new GoodsChannelItemBinding(bindingComponent, view);
    }

    /**
     * Bit 0x2 refreshes only the name text, and id 6 is the id setVariable maps to this setter.
     */
    public void setChannel(@Nullable GoodsChannelVO channel) {
        this.channel = channel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 0x1 refreshes only the image visibility.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setSelected((boolean) variable);
        } else if (6 == variableId) {
            setChannel((GoodsChannelVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under one lock keeps a bit that a concurrent setter sets
        // from being cleared unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        boolean selected = this.selected;
        GoodsChannelVO channel = this.channel;
        // values
        int selectedViewVISIBLEViewGONE = 0;
        String channelName = null;

        // 0x5 is the selected bit plus invalidate-all. With selected true the image is VISIBLE;
        // with false it is GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            selectedViewVISIBLEViewGONE = selected ? View.VISIBLE : View.GONE;
        }
        // 0x6 is the channel bit plus invalidate-all. A null channel leaves channelName null,
        // which is what the text is then set to.
        if ((dirtyFlags & 0x6L) != 0) {

            if (channel != null) {
                channelName = channel.getChannelName();
            }

        }

        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, channelName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView2.setVisibility(selectedViewVISIBLEViewGONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        flag 0 (0x1L): selected
        flag 1 (0x2L): channel
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): selected is false
        flag 4 (0x10L): selected is true
    flag mapping end*/
}
