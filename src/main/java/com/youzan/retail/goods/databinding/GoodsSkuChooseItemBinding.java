/*
 * Binds one row of a SKU chooser list from a GoodsSKUVO. The row shows the SKU image, name, a
 * formatted stock label, the barcode and a tag that appears when the SKU is not enabled.
 * setGoodsSku sets bit 0x1 and invalidateAll sets bit 4, each under the object lock and each
 * followed by a rebind request. executeBindings takes and clears the bits and, if either one is
 * set (mask 0x5), rewrites every bound view. The last image url is kept between passes and given
 * to the image adapter together with the new one.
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

import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.GoodsSKUVO;
import com.youzan.yzimg.YzImgView;

public class GoodsSkuChooseItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // goods_selector has no binding tag, so mapBindings finds it by id and stores it in slot
        // 6. Its tag is not cleared in the constructor, and executeBindings never writes to it.
        viewIds.put(R.id.goods_selector, 6);
    }

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 4.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final YzImgView goodsImage;
    @NonNull
    public final ImageView selectorView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView stockText;
    @NonNull
    public final TextView priceText;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView tagText;

    @Nullable
    private GoodsSKUVO goodsSku;
    private String imageUrl;
    @Nullable
    private boolean editable;

    public GoodsSkuChooseItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Uses seven slots: the root at 0, the five tagged views at 1 to 5, and the id-mapped
        // selector at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.goodsImage = (YzImgView) bindings[1];
        // Clearing the tag removes the binding marker once the view is captured.
        this.goodsImage.setTag(null);

        this.selectorView = (ImageView) bindings[6];

        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);

        this.stockText = (TextView) bindings[4];
        this.stockText.setTag(null);

        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tagText = (TextView) bindings[5];
        this.tagText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsSkuChooseItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected before its children
        // are cast.
        if (!"layout/goods_sku_choose_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new GoodsSkuChooseItemBinding(bindingComponent, view);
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
            // The field is written before the bit is set under the lock, so a pass that sees bit
            // 0x1 reads the new SKU.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 goes to setGoodsSku. Id 37 is cast to Boolean and unboxed, so a null throws
        // NullPointerException. Unknown ids return false.
        if (16 == variableId) {
            setGoodsSku((GoodsSKUVO) variable);
        } else if (37 == variableId) {
            setEditable((Boolean) variable);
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
            // Reads and clears the flags under the lock, so a setter that runs during this pass
            // sets a fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int tagVisibility = 0;
        String skuCode = null;
        String skuImage = null;
        GoodsSKUVO goodsSku = this.goodsSku;
        String skuStoreString = null;
        String skuName = null;

        if ((dirtyFlags & 0x5) != 0) {
            boolean tagVisible;
            String stock;
            // A null SKU clears the name, barcode and image and hides the tag. The stock label is
            // still built, with a null stock value.
            if (goodsSku != null) {
                skuCode = goodsSku.getBarcode();
                skuImage = goodsSku.getImageUrl();
                // The tag flags a SKU that is not enabled: isEnabled returning false makes the tag
                // VISIBLE.
                tagVisible = !goodsSku.isEnabled();
                skuName = goodsSku.getSkuName();
                stock = com.youzan.retail.goods.utils.StockUtilKt.formatStock(goodsSku.getStockCount());
            } else {
                skuName = null;
                skuCode = null;
                tagVisible = false;
                skuImage = null;
                stock = null;
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (tagVisible) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
            tagVisibility = tagVisible ? View.VISIBLE : View.GONE;
            // The stock value from formatStock is placed into the goods_manage_store_count string
            // resource.
            skuStoreString = this.stockText.getResources().getString(R.string.goods_manage_store_count, stock);
        }

        if ((dirtyFlags & 0x5) != 0) {
            YzImgViewAdapter.bindImageUrl(this.goodsImage, imageUrl, skuImage);
            TextViewBindingAdapter.setText(this.nameText, skuName);
            TextViewBindingAdapter.setText(this.stockText, skuStoreString);
            // priceText shows the SKU's barcode.
            TextViewBindingAdapter.setText(this.priceText, skuCode);
            this.tagText.setVisibility(tagVisibility);
        }

        if ((dirtyFlags & 0x5) != 0) {
            // remember the last bound url so the image adapter can skip unchanged loads
            this.imageUrl = skuImage;
        }
    }

}
