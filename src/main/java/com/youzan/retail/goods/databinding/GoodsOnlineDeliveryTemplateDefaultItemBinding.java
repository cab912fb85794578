/*
 * Shows a single freight fee in a row that also has a radio button. setFee stores the amount and
 * marks dirty bit 0x1, and invalidateAll marks 0x2. On either bit, executeBindings formats the fee
 * and writes it into the freight text view. The radio button and postage view are only exposed to
 * callers and are never written here.
 */
package com.youzan.retail.goods.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RadioButton;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.goods.R;

public class GoodsOnlineDeliveryTemplateDefaultItemBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.goods_online_set_postage, 2);
        sViewsWithIds.put(R.id.goods_delivery_template_select, 3);
    }

    @NonNull
    public final RadioButton selectButton;
    @NonNull
    public final AppCompatTextView postageText;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView freightText;
    @Nullable
    private long fee;

    private long mDirtyFlags = -1L;

    public GoodsOnlineDeliveryTemplateDefaultItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Array of 4: the root at 0, the bound freight view at 1, and the id-mapped postage and
        // radio views at 2 and 3, which keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.selectButton = (RadioButton) bindings[3];
        this.postageText = (AppCompatTextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.freightText = (AppCompatTextView) bindings[1];
        this.freightText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineDeliveryTemplateDefaultItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/goods_online_delivery_template_default_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineDeliveryTemplateDefaultItemBinding(bindingComponent, view);
    }

    /**
     * Any long, including 0 or a negative value, is passed to AmountUtil unchanged. The view
     * changes only after the next bind pass.
     */
    public void setFee(long fee) {
        this.fee = fee;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (34 == variableId) {
            setFee((long) variable);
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
        // The flags are snapshotted and cleared under the lock, so a setFee made during this pass
        // is bound in the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long fee = this.fee;
        java.lang.String feeString = null;
        java.lang.String freightString = null;

        // Example: setFee(1500) leaves flags 0x1, so 1500 goes through
        // AmountUtil.formatNumberString and the result fills the goods_online_unify_freight_format
        // string.
        if ((dirtyFlags & 0x3L) != 0) {
            feeString = AmountUtil.formatNumberString(fee);

            freightString = freightText.getResources().getString(R.string.goods_online_unify_freight_format, feeString);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.freightText, freightString);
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
