/*
 * Binds one point-goods list row from three inputs: a position, a PointGoodsSKU and a picture-mode
 * flag. It passes the position and SKU into two included row layouts and shows only one of them.
 * Each setter stores its value, sets its own bit in mDirtyFlags under the object lock and requests
 * a rebind. executeBindings later takes and clears those bits, updates only the parts whose bits
 * are set, and then runs both included bindings in the same pass. Bit 0x8 comes from invalidateAll
 * and refreshes every part.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.goods.R;

public class GoodsPointGoodsListItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // Reserves four slots. In the root (slot 0), slots 1 and 2 hold the bindings of the two
        // included layouts rather than plain views.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"goods_point_goods_item_common", "goods_point_goods_item_picmode"}, new int[]{1, 2}, new int[]{R.layout.goods_point_goods_item_common, R.layout.goods_point_goods_item_picmode});
    }

    @Nullable
    private static final SparseIntArray indexMap = new SparseIntArray();

    static {
        // time_limited_flage has no binding tag, so mapBindings finds it by id and stores it in
        // slot 3, which becomes goodsImage.
        indexMap.put(R.id.time_limited_flage, 3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        // No observable fields are bound, so field-change callbacks never cause a rebind here.
        return false;
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    private final GoodsPointGoodsItemCommonBinding commonBinding;
    @Nullable
    private final GoodsPointGoodsItemPicmodeBinding picmodeBinding;
    @NonNull
    public final ImageView goodsImage;
    // variables

    @Nullable
    private long position;
    @Nullable
    private PointGoodsSKU sku;
    @Nullable
    private boolean picMode;

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with the
     * full-refresh bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public GoodsPointGoodsListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, indexMap);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag removes the binding marker once mapBindings has captured the view.
        this.rootLayout.setTag(null);
        this.commonBinding = (GoodsPointGoodsItemCommonBinding) bindings[1];
        // Makes this binding the container of the included one, so the child's rebind work runs
        // through this binding.
        setContainedBinding(this.commonBinding);
        this.picmodeBinding = (GoodsPointGoodsItemPicmodeBinding) bindings[2];
        setContainedBinding(this.picmodeBinding);
        this.goodsImage = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsPointGoodsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root carries the tag of the layout it was inflated from. Any other tag means a
        // different layout, whose views would not match the casts in the constructor.
        if (!"layout/goods_point_goods_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsPointGoodsListItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids match the ones the setters pass to notifyPropertyChanged, and unknown ids
        // return false. A null for position or picMode throws NullPointerException when it is
        // unboxed.
        if (35 == variableId) {
            setPosition((long) variable);
        } else if (40 == variableId) {
            setSku((PointGoodsSKU) variable);
        } else if (33 == variableId) {
            setPicMode((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPosition(long position) {
        this.position = position;
        // The field is written before the bit is set under the lock, so a pass that sees bit 0x1
        // also reads the new position.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public void setSku(@Nullable PointGoodsSKU sku) {
        this.sku = sku;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setPicMode(boolean picMode) {
        this.picMode = picMode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock. A setter that runs during this pass sets
            // a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        long positionValue = this.position;
        PointGoodsSKU skuValue = this.sku;
        int commonVisibility = 0;
        int picmodeVisibility = 0;
        boolean picModeValue = this.picMode;
        // Mask 0xc means picMode (0x4) or full refresh (0x8). For example, setSku alone gives 0x2:
        // it fails 0xc and 0x9 but passes 0xa, so the SKU is pushed to both included bindings
        // while visibility and position stay as they were.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (picModeValue) {
                    dirtyFlags = 0x80L | (0x20L | dirtyFlags);
                } else {
                    dirtyFlags = 0x40L | (0x10L | dirtyFlags);
                }
            }
            // only one of the two included layouts is shown, depending on picture mode
            commonVisibility = picModeValue ? View.GONE : View.VISIBLE;
            picmodeVisibility = picModeValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.commonBinding.getRoot().setVisibility(commonVisibility);
            this.picmodeBinding.getRoot().setVisibility(picmodeVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Both included layouts get the same data whichever one is visible, so a later
            // picture-mode toggle only has to flip visibility.
            this.commonBinding.setGoodsId(positionValue);
            this.picmodeBinding.setGoodsId(positionValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.commonBinding.setSku(skuValue);
            this.picmodeBinding.setSku(skuValue);
        }
        // The included bindings run after their inputs are set, so they render the values pushed
        // above in this same pass.
        executeBindingsOn(commonBinding);
        executeBindingsOn(picmodeBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because every mask in executeBindings includes 0x8.
            mDirtyFlags = 0x8L;
        }
        // The included bindings keep their own flags, so they must be invalidated separately.
        commonBinding.invalidateAll();
        picmodeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in either included binding also counts as pending for this row.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonBinding.hasPendingBindings()) {
            return true;
        }
        if (picmodeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
