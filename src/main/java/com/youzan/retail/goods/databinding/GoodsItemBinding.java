/*
 * Binds one goods row from a SKU and a quantity. The row shows the SKU's image, its goods' spec as
 * subtitle, a regular price in an AdTextView and a discounted price in a TextView, both formatted
 * by GoodsUtil with the goods' unit, plus a quantity selector. GoodsUtil.hasTimeLimitedActivity
 * decides the visibility of the discounted price and the tag icon, and whether the regular price
 * is struck through. executeBindings first derives extra local bits for the SKU being null or not
 * and having an activity or not, then uses them to choose which price strings to compute. The
 * previously bound image URL is kept so bindImageUrl receives both old and new.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.common.widget.AdTextView;
import com.youzan.retail.common.widget.ItemSelector;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final YzImgView image;
    @NonNull
    public final ItemSelector quantitySelector;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AdTextView adText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView tagIcon;

    // variables
    @Nullable
    private Integer quantity;
    @Nullable
    private SKU sku;
    // values
    private String imageUrl;

    /**
     * mapBindings fills 7 slots, from the root in slot 0 to the selector in slot 6; all of them
     * are tagged views, so every tag is cleared.
     */
    public GoodsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.image = (YzImgView) bindings[1];
        this.image.setTag(null);
        this.quantitySelector = (ItemSelector) bindings[6];
        this.quantitySelector.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagIcon = (ImageView) bindings[2];
        this.tagIcon.setTag(null);
        this.adText = (AdTextView) bindings[5];
        this.adText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/goods_item_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new GoodsItemBinding(bindingComponent, view);
    }

    /**
     * Bit 0x2 touches only the quantity selector; id 48 is the id that setVariable routes here.
     */
    public void setQuantity(@Nullable Integer quantity) {
        this.quantity = quantity;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Bit 0x1 drives every view except the selector, since price, image, spec and visibility all
     * derive from the SKU.
     */
    public void setSku(@Nullable SKU sku) {
        this.sku = sku;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setSku((SKU) variable);
        } else if (48 == variableId) {
            setQuantity((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting under the lock lets the local copy gain the derived bits below without
        // changing the shared flags.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        Goods goods = null;
        SKU sku = this.sku;
        String goodsCustomFavourableLabel = null;
        Integer quantity = this.quantity;
        int quantityValueOfQuantity = 0;
        String goodsStandard = null;
        // values
        boolean skuSKUHasActivity;
        String skuImageUrl;
        int skuSKUHasActivityVISIBLE4;
        int skuSKUHasActivityVISIBLE8;
        boolean skuSKUNull;

        // Everything in this block depends on the SKU, so it runs only for the SKU bit or
        // invalidate-all (0x5). Otherwise the else branch supplies neutral defaults.
        if ((dirtyFlags & 0x5L) != 0) {
            skuSKUNull = sku == null;
            skuSKUHasActivity = GoodsUtil.hasTimeLimitedActivity(sku);
            skuImageUrl = GoodsUtil.parseSkuImageUrl(sku);

            if ((dirtyFlags & 0x5L) != 0) {
                // A null SKU adds 0x100|0x400 and a non-null SKU adds 0x80|0x200. Only the
                // non-null bits are read later, to enable the unit lookup and both price formats.
                if (skuSKUNull) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (skuSKUHasActivity) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            // A null SKU leaves goods null, so both the spec and the unit stay null.
            if (sku != null) {
                goods = sku.getGoods();
            }

            // The discounted price uses INVISIBLE so the row keeps its layout space, while the tag
            // icon uses GONE and frees it.
            skuSKUHasActivityVISIBLE4 = skuSKUHasActivity ? View.VISIBLE : View.INVISIBLE;
            skuSKUHasActivityVISIBLE8 = skuSKUHasActivity ? View.VISIBLE : View.GONE;

            if (goods != null) {
                goodsStandard = goods.getSpec();
            }
        } else {
            skuSKUNull = false;
            skuSKUHasActivityVISIBLE4 = 0;
            skuSKUHasActivity = false;
            skuSKUHasActivityVISIBLE8 = 0;
            skuImageUrl = null;
        }
        // DynamicUtil.safeUnbox turns a null quantity into 0, so the selector shows 0 instead of
        // throwing.
        if ((dirtyFlags & 0x6L) != 0) {
            quantityValueOfQuantity = DynamicUtil.safeUnbox(quantity);
        }
        // 0x280 holds exactly when the SKU is dirty and non-null. For example, setSku(s) gives
        // 0x1|0x80|0x200|…, so the unit is read from s's goods.
        if ((dirtyFlags & 0x280L) != 0 && goods != null) {
            goodsCustomFavourableLabel = goods.getUnit();
        }

        // 0x80 selects the regular price for adText and 0x200 selects the discounted price for
        // priceText, each with the same unit label.
        String skuSKUPriceToString = (dirtyFlags & 0x80L) != 0
                ? GoodsUtil.formatPriceWithUnit(sku != null ? sku.getPrice() : null, goodsCustomFavourableLabel) : null;
        String skuSKULabel = (dirtyFlags & 0x200L) != 0
                ? GoodsUtil.formatPriceWithUnit(Long.valueOf(GoodsUtil.calculateDiscountedPrice(sku)), goodsCustomFavourableLabel) : null;

        // When the SKU is null both price strings are forced to null, so the views are cleared
        // instead of showing stale prices.
        if ((dirtyFlags & 0x5L) != 0) {
            if (skuSKUNull) {
                skuSKUPriceToString = null;
            }
            if (skuSKUNull) {
                skuSKULabel = null;
            }
        } else {
            skuSKULabel = null;
            skuSKUPriceToString = null;
        }

        // For example, a SKU with an activity shows a visible discounted price, a visible tag icon
        // and a struck-through regular price. Without one, the discounted price is invisible, the
        // icon is gone and the regular price is not struck.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, skuSKULabel);
            this.priceText.setVisibility(skuSKUHasActivityVISIBLE4);
            // passes the previously bound url along with the new one
            YzImgViewAdapter.bindImageUrl(this.image, this.imageUrl, skuImageUrl);
            TextViewBindingAdapter.setText(this.subtitleText, goodsStandard);
            this.tagIcon.setVisibility(skuSKUHasActivityVISIBLE8);
            TextViewBindingAdapter.setText(this.adText, skuSKUPriceToString);
            AdTextView.setStrikeThrough(this.adText, skuSKUHasActivity);
        }
        // The quantity bit or invalidate-all (0x6) is the only path that updates the selector.
        if ((dirtyFlags & 0x6L) != 0) {

            this.quantitySelector.setValue(quantityValueOfQuantity);
        }
        // This runs after bindImageUrl so that the next pass passes this URL as the old one.
        if ((dirtyFlags & 0x5L) != 0) {
            this.imageUrl = skuImageUrl;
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
        flag 0 (0x1L): sku
        flag 1 (0x2L): quantity
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L), flag 5 (0x20L): sku has no activity
        flag 4 (0x10L), flag 6 (0x40L): sku has activity
        flag 7 (0x80L), flag 9 (0x200L): sku is not null
        flag 8 (0x100L), flag 10 (0x400L): sku is null
    flag mapping end*/
}
