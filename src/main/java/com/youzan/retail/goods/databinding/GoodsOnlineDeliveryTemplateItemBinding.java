/*
 * Shows one delivery template as a named row with an info icon and a radio button. setTemplate or
 * setVariable stores the DeliveryTemplateItemDTO and marks dirty bit 0x1, and invalidateAll marks
 * 0x2. On either bit, executeBindings copies the template's name into the name text. The icon and
 * radio button are exposed to callers and are not written by the bind pass.
 */
package com.youzan.retail.goods.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RadioButton;

import com.youzan.retail.goods.R;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;

public class GoodsOnlineDeliveryTemplateItemBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.goods_delivery_template_info, 2);
        sViewsWithIds.put(R.id.goods_delivery_template_select, 3);
    }

    @NonNull
    public final AppCompatImageView infoImage;
    @NonNull
    public final RadioButton selectRadio;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView nameText;
    @Nullable
    private DeliveryTemplateItemDTO template;

    private long mDirtyFlags = -1L;

    public GoodsOnlineDeliveryTemplateItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Array of 4: the root at 0, the name text at 1, and the id-mapped icon and radio at 2 and
        // 3. Only the bound views lose their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.infoImage = (AppCompatImageView) bindings[2];
        this.selectRadio = (RadioButton) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (AppCompatTextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineDeliveryTemplateItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is missing or names another layout throws a RuntimeException instead of
        // being bound.
        if (!"layout/goods_online_delivery_template_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineDeliveryTemplateItemBinding(bindingComponent, view);
    }

    /**
     * A null template is allowed; the next pass then sets the name text to null.
     */
    public void setTemplate(@Nullable DeliveryTemplateItemDTO template) {
        this.template = template;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setTemplate((DeliveryTemplateItemDTO) variable);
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String templateName = null;
        // The field is read once into a local, so the null check and the name read see the same
        // object.
        com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO template = this.template;

        if ((dirtyFlags & 0x3L) != 0) {
            if (template != null) {
                // read template.name
                templateName = template.name;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, templateName);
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
