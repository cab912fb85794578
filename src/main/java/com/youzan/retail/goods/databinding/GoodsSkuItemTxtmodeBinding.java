/*
 * Binds one SKU to a row of three text views: the goods title, its spec and a price. setSku stores
 * the SKU, sets bit 1 of mDirtyFlags and asks for a rebind, while invalidateAll sets bit 2 to
 * force a full refresh. executeBindings later takes and clears the flags under the object's lock.
 * It then works out the text, colour and visibility from the SKU and its Goods, and writes them to
 * the views only when bit 1 or bit 2 was set. The views are found once in the constructor and kept
 * in final fields.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;

public class GoodsSkuItemTxtmodeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView barcodeText;
    @NonNull
    public final TextView priceText;
    /**
     * Bound under variable id 40; null is allowed and leaves the price, title and spec empty.
     */
    @Nullable
    private SKU sku;
    @NonNull
    private final LinearLayout container;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public GoodsSkuItemTxtmodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Finds the 4 views of the layout: index 0 is the container, and 1 to 3 are the text views
        // taken below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.priceText = (TextView)bindings[3];
        // Each view's tag is cleared once it is mapped, so its binding tag does not stay on the
        // view.
        this.priceText.setTag(null);
        this.container = (LinearLayout)bindings[0];
        this.container.setTag(null);
        this.barcodeText = (TextView)bindings[1];
        this.barcodeText.setTag(null);
        this.nameText = (TextView)bindings[2];
        this.nameText.setTag(null);
        this.setRootTag(root);
        // Schedules the first full bind, so the row starts in its null-SKU state: empty texts and
        // the spec view hidden.
        this.invalidateAll();
    }

    @NonNull
    public static GoodsSkuItemTxtmodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted; any other view fails with a
        // RuntimeException that shows the tag it found.
        if (!"layout/goods_sku_item_txtmode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new GoodsSkuItemTxtmodeBinding(bindingComponent, view);
        }
    }

    public void setSku(@Nullable SKU sku) {
        this.sku = sku;
        // Same lock that executeBindings uses to read and clear the flags, so this bit cannot be
        // lost between the read and the reset.
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false; a value that is not a SKU throws ClassCastException.
        if (40 == variableId) {
            this.setSku((SKU)variable);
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
        long dirtyFlags;
        // Copy and reset in one locked step, so a setSku that arrives during this pass sets a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SKU sku = this.sku;
        Goods goods = null;
        int skuIsNull = 0;
        boolean skuHasPromotion = false;
        int priceColorResId = 0;
        String skuSpec = null;
        String goodsTitle = null;
        int skuSpecVisiable = 0;
        long promotionPrice = 0L;
        long skuOriginPrice = 0L;
        String skuString = null;
        // Mask 3 covers setSku (1) and invalidateAll (2). Bits 4 to 512 set below only record
        // which branch was taken, and only 16, 64 and 128 are read again.
        if ((3L & dirtyFlags) != 0L) {
            skuIsNull = sku == null ? 1 : 0;
            skuHasPromotion = GoodsUtil.hasTimeLimitedActivity(sku);
            if ((3L & dirtyFlags) != 0L) {
                if (skuIsNull != 0) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((3L & dirtyFlags) != 0L) {
                if (skuHasPromotion) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // Bit 16 means the SKU is non-null; only then is a price picked: 128 for the
            // discounted price, 64 for the plain one.
            if ((16L & dirtyFlags) != 0L) {
                if (skuHasPromotion) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            if (sku != null) {
                goods = sku.getGoods();
            }

            // Holds a resolved colour value, not a resource id: red when the SKU has a
            // time-limited activity, otherwise the normal text colour.
            priceColorResId = skuHasPromotion ? getColorFromResource(this.priceText, R.color.red) : getColorFromResource(this.priceText, com.youzan.retail.R.color.text_normal);
            if (goods != null) {
                skuSpec = goods.getSpec();
                goodsTitle = goods.getTitle();
            }

            boolean skuSpecEmptyVisiable = TextUtils.isEmpty(skuSpec);
            if ((3L & dirtyFlags) != 0L) {
                if (skuSpecEmptyVisiable) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            // An empty or null spec makes nameText INVISIBLE (4), which keeps its space; otherwise
            // it is VISIBLE (0).
            skuSpecVisiable = skuSpecEmptyVisiable ? 4 : 0;
        }

        if ((192L & dirtyFlags) != 0L) {
            if ((64L & dirtyFlags) != 0L) {
                // Reached only for a non-null SKU; safeUnbox turns a null price into 0.
                skuOriginPrice = DynamicUtil.safeUnbox(sku != null ? sku.getPrice() : null);
            }

            if ((128L & dirtyFlags) != 0L) {
                promotionPrice = GoodsUtil.calculateDiscountedPrice(sku);
            }
        }

        if ((16L & dirtyFlags) != 0L) {
            // Example: with no activity and a price of 1250, this formats "1250"; with an
            // activity, the discounted value is formatted instead.
            skuString = AmountUtil.formatAmountString(String.valueOf(skuHasPromotion ? promotionPrice : skuOriginPrice));
        }

        if ((3L & dirtyFlags) != 0L) {
            // With a null SKU no price was computed, so the price text is cleared.
            if (skuIsNull != 0) {
                skuString = null;
            }
        } else {
            skuString = null;
        }

        if ((3L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, skuString);
            this.priceText.setTextColor(priceColorResId);
            // As bound here, barcodeText gets the goods title and nameText gets the spec.
            TextViewBindingAdapter.setText(this.barcodeText, goodsTitle);
            TextViewBindingAdapter.setText(this.nameText, skuSpec);
            this.nameText.setVisibility(skuSpecVisiable);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped, but bit 2 still passes mask
            // 3 and refreshes every view.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidate until executeBindings clears the flags.
            return this.mDirtyFlags != 0L;
        }
    }
}
