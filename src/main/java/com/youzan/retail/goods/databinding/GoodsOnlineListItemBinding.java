/*
 * Binds one goods row: the selected flag swaps which of the checkbox and the small picture icon is
 * shown, the item's title and extra-info strings fill four text views, and the checked flag sets
 * the checkbox state. Each setter stores its value, ORs its own bit into mDirtyFlags under the
 * object lock and asks for a rebind. executeBindings later takes and clears those bits in one
 * locked step and writes only the views whose inputs changed. invalidateAll, run at the end of the
 * constructor, makes the first pass refresh everything.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.GoodsListItemVO;
import com.youzan.yzimg.YzImgView;

public class GoodsOnlineListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Only the picture view is looked up by id, and it fills slot 7 of the array mapBindings
        // returns; the other slots come from the layout itself.
        viewsWithIds.put(R.id.goods_pic, 7);
    }

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView code;

    @NonNull
    public final AppCompatImageView picIcon;

    @NonNull
    public final YzImgView picture;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    private final RelativeLayout root;

    private boolean selected;

    private GoodsListItemVO item;

    // Dirty bits: 0x1 selected, 0x2 item, 0x4 checked, 0x8 invalidate all
    private long mDirtyFlags = -1L;

    private boolean checked;

    public GoodsOnlineListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is the size of the bindings array: the root at slot 0 plus seven child views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.checkBox = ((CheckBox) bindings[1]);
        this.checkBox.setTag(null);
        this.title = ((AppCompatTextView) bindings[3]);
        this.title.setTag(null);
        this.subtitle = ((AppCompatTextView) bindings[4]);
        this.subtitle.setTag(null);
        this.code = ((AppCompatTextView) bindings[5]);
        this.code.setTag(null);
        this.picIcon = ((AppCompatImageView) bindings[6]);
        this.picIcon.setTag(null);
        // Unlike the other views, picture is reached through viewsWithIds and its tag is left as
        // it is.
        this.picture = ((YzImgView) bindings[7]);
        this.label = ((AppCompatTextView) bindings[2]);
        this.label.setTag(null);
        this.root = ((RelativeLayout) bindings[0]);
        this.root.setTag(null);
        setRootTag(root);
        // The field starts at all ones, and invalidateAll replaces that with just the invalidate
        // bit 0x8. The first executeBindings then passes all three masks, 0x9, 0xa and 0xc, and
        // refreshes every view.
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A missing or different tag fails here; a null tag gives a message ending in null.
        if (!"layout/goods_online_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineListItemBinding(component, view);
    }

    public void setItem(@Nullable GoodsListItemVO item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 15 is the same id that setVariable routes to setItem, and likewise 27 for selected and
        // 37 for checked.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (27 == variableId) {
            setSelected((Boolean) variable);
        } else if (15 == variableId) {
            setItem((GoodsListItemVO) variable);
        } else if (37 == variableId) {
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setters ever mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step means a setter that runs during this pass leaves
        // its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = this.selected;
        GoodsListItemVO item = this.item;
        boolean checked = this.checked;
        int checkBoxVisibility;
        int picIconVisibility;
        // 0x9 is selected or invalidate-all. Visibility 0 is View.VISIBLE and 8 is View.GONE: with
        // selected true the checkbox shows and the icon hides, and the reverse happens when it is
        // false.
        if ((dirtyFlags & 0x9L) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            checkBoxVisibility = ((selected) ? (0x00000000) : (0x00000008));
            picIconVisibility = ((selected) ? (0x00000008) : (0x00000000));
        } else {
            checkBoxVisibility = 0;
            picIconVisibility = 0;
        }
        String itemNo;
        String itemName;
        String itemCategoryName;
        String itemGoodsTypeName;
        // 0xa is item or invalidate-all. A null item gives null for all four strings, so the texts
        // are cleared rather than left as they were.
        if (((dirtyFlags & 0xaL) != 0) && (item != null)) {
            itemNo = item.extraInfo1;
            itemName = item.title;
            itemCategoryName = item.extraInfo2;
            itemGoodsTypeName = item.extraInfo3;
        } else {
            itemGoodsTypeName = null;
            itemCategoryName = null;
            itemName = null;
            itemNo = null;
        }
        // 0xc is checked or invalidate-all. Example: after only setItem the flags are 0x2, so 0x2
        // & 0xc and 0x2 & 0x9 are both zero and only the four texts are rewritten.
        if ((dirtyFlags & 0xcL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
            this.picIcon.setVisibility(picIconVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // title receives extraInfo3, subtitle extraInfo2, code extraInfo1 and label
            // item.title.
            TextViewBindingAdapter.setText(this.title, itemGoodsTypeName);
            TextViewBindingAdapter.setText(this.subtitle, itemCategoryName);
            TextViewBindingAdapter.setText(this.code, itemNo);
            TextViewBindingAdapter.setText(this.label, itemName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending setter bits collapse into the
            // invalidate bit, which every mask in executeBindings includes.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until the first pass runs, and again whenever a
            // setter has fired since the last pass.
            return mDirtyFlags != 0;
        }
    }
}
