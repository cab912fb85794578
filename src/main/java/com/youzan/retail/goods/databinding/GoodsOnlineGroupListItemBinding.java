/*
 * Shows a goods group row: an item count and a title from an OnlineGoodsGroupVO, plus edit, spread
 * and delete texts. setGroup marks dirty bit 0x1 and invalidateAll marks bit 0x2. On either bit,
 * executeBindings reads the group's count and title and writes both views. The three action texts
 * are exposed to callers and never written by the bind pass.
 */
package com.youzan.retail.goods.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

public class GoodsOnlineGroupListItemBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps the three action views by id to indexes 3 to 5 of the bindings array.
        sViewsWithIds.put(R.id.goods_group_edit, 3);
        sViewsWithIds.put(R.id.goods_group_spread, 4);
        sViewsWithIds.put(R.id.goods_group_delete, 5);
    }

    @NonNull
    public final AppCompatTextView deleteText;
    @NonNull
    public final AppCompatTextView editText;
    @NonNull
    public final AppCompatTextView spreadText;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView subtitleText;
    @Nullable
    private OnlineGoodsGroupVO group;

    private long mDirtyFlags = -1L;

    public GoodsOnlineGroupListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Array of 6: the root at 0, the count at 1, the title at 2, and the actions at 3 to 5.
        // The action views keep their tags, while the bound views have theirs cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.deleteText = (AppCompatTextView) bindings[5];
        this.editText = (AppCompatTextView) bindings[3];
        this.spreadText = (AppCompatTextView) bindings[4];
        this.countText = (AppCompatTextView) bindings[1];
        this.countText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (AppCompatTextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineGroupListItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is missing or names another layout throws a RuntimeException.
        if (!"layout/goods_online_group_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineGroupListItemBinding(bindingComponent, view);
    }

    /**
     * Null is allowed; after the next pass it shows a count of 0 and a null title.
     */
    public void setGroup(@Nullable OnlineGoodsGroupVO group) {
        this.group = group;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setGroup((OnlineGoodsGroupVO) variable);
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
        // The flags are copied and zeroed under the lock, so a setGroup made during this pass
        // stays marked for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCountText = null;
        int itemCount = 0;
        java.lang.String groupTitle = null;
        com.youzan.retail.goods.vo.OnlineGoodsGroupVO group = this.group;

        // Count and title are read together, so both views change in the same pass. Example: a
        // group with itemCount 12 puts 12 into the goods_online_group_item_count string, and a
        // null group still formats 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (group != null) {
                itemCount = group.itemCount;
                groupTitle = group.title;
            }

            itemCountText = countText.getResources().getString(R.string.goods_online_group_item_count, itemCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, itemCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, groupTitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
