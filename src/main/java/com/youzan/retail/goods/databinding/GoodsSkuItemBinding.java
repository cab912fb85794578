/*
 * Binds one row of a SKU list from a GoodsSKUVO and a checked flag. The checked flag only decides
 * whether the check box is visible; the SKU fills the image and four text views. setChecked sets
 * bit 0x1, setGoodsSku sets 0x2 and invalidateAll sets 0x4, each under the object lock and
 * followed by a rebind request. executeBindings updates the check box under mask 0x5 and the SKU
 * views under mask 0x6, so changing one input leaves the other input's views alone.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.yzimg.YzImgView;

public class GoodsSkuItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = null;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 4.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextView nameText;
    @NonNull
    public final YzImgView goodsImage;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final TextView stockText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView codeText;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private boolean checked;
    @Nullable
    private GoodsSKUVO goodsSku;
    private String imageUrl;

    public GoodsSkuItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // All seven views are tagged: the root at slot 0 and the rest at slots 1 to 6, so no id
        // table is needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.nameText = (TextView) bindings[6];
        // Clearing the tag removes the binding marker once the view is captured.
        this.nameText.setTag(null);

        this.goodsImage = (YzImgView) bindings[2];
        this.goodsImage.setTag(null);

        this.checkBox = (AppCompatCheckBox) bindings[1];
        this.checkBox.setTag(null);

        this.stockText = (TextView) bindings[4];
        this.stockText.setTag(null);

        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);

        this.codeText = (TextView) bindings[3];
        this.codeText.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsSkuItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected before its children
        // are cast.
        if (!"layout/goods_sku_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new GoodsSkuItemBinding(bindingComponent, view);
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

    public void setGoodsSku(@Nullable GoodsSKUVO goodsSku) {
        this.goodsSku = goodsSku;
        synchronized (this) {
            // Bit 0x2 reaches only the SKU views, not the check box.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            // Bit 0x1 reaches only the check-box visibility step.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 4 and 16 match the setters' notifications, and unknown ids return false. A null for
        // id 4 throws NullPointerException when it is unboxed to boolean.
        if (4 == variableId) {
            setChecked((boolean) variable);
        } else if (16 == variableId) {
            setGoodsSku((GoodsSKUVO) variable);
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
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock, so a setter that races with this pass
            // sets a fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean checked = this.checked;
        String skuCode = null;
        GoodsSKUVO goodsSku = this.goodsSku;
        int checkBoxVisibility;

        // For example, setChecked(true) alone gives flags 0x1. That passes 0x5, so the box becomes
        // VISIBLE, and fails 0x6, so the SKU views keep their current content.
        if ((dirtyFlags & 0x5) != 0) {
            if ((dirtyFlags & 0x5) != 0) {
                if (checked) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
            checkBoxVisibility = checked ? View.VISIBLE : View.GONE;
        } else {
            checkBoxVisibility = 0;
        }

        String skuImage;
        String skuName;
        String channelString;
        String stockString;
        if ((dirtyFlags & 0x6) != 0) {
            String stock;
            String channel;
            // A null SKU clears the name, barcode and image. The stock and channel labels are
            // still built from their resources, with null arguments.
            if (goodsSku != null) {
                stock = com.youzan.retail.goods.utils.StockUtilKt.formatStock(goodsSku.getStockCount());
                skuCode = goodsSku.getBarcode();
                skuImage = goodsSku.getImageUrl();
                channel = goodsSku.getSellChannelName();
                skuName = goodsSku.getSkuName();
            } else {
                skuName = null;
                channel = null;
                skuImage = null;
                skuCode = null;
                stock = null;
            }
            // The formatted stock goes into goods_manage_store_count, and the sell channel name
            // goes into goods_manage_sku_channel.
            stockString = this.priceText.getResources().getString(R.string.goods_manage_store_count, stock);
            channelString = this.nameText.getResources().getString(R.string.goods_manage_sku_channel, channel);
        } else {
            // These defaults are never written to views, because every SKU view update below is
            // guarded by the same 0x6 mask.
            skuName = null;
            skuImage = null;
            channelString = null;
            stockString = null;
        }

        if ((dirtyFlags & 0x6) != 0) {
            // The views receive: nameText the channel label, stockText the SKU name, priceText the
            // stock label and codeText the barcode.
            TextViewBindingAdapter.setText(this.nameText, channelString);
            YzImgViewAdapter.bindImageUrl(this.goodsImage, imageUrl, skuImage);
            TextViewBindingAdapter.setText(this.stockText, skuName);
            TextViewBindingAdapter.setText(this.priceText, stockString);
            TextViewBindingAdapter.setText(this.codeText, skuCode);
        }

        if ((dirtyFlags & 0x5) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x6) != 0) {
            // remember the last bound url so the image adapter can skip unchanged loads
            this.imageUrl = skuImage;
        }
    }

}
