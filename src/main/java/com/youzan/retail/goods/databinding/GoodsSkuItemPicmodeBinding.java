/*
 * Binds one picture-mode SKU tile from a SKU: its image, the goods title and spec, and a price in
 * red or normal text color. When the SKU has a time-limited activity the price is the discounted
 * one, otherwise the regular one. setSku sets bit 0x1 and invalidateAll sets 0x2, so mask 0x3
 * means the tile must redraw. executeBindings adds derived bits to its local copy of the flags:
 * 0x10 for a non-null SKU, then 0x80 or 0x40 for a time-limited activity or not. These bits decide
 * which price is computed.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsSkuItemPicmodeBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = null;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final YzImgView goodsImage;
    @NonNull
    public final TextView priceText;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView stockText;

    @Nullable
    private SKU sku;
    private String imageUrl;

    public GoodsSkuItemPicmodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Uses five tagged slots: root 0, image 1, name 2, stock 3 and price 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.goodsImage = (YzImgView) bindings[1];
        // Clearing the tag removes the binding marker once the view is captured.
        this.goodsImage.setTag(null);

        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);

        this.stockText = (TextView) bindings[3];
        this.stockText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsSkuItemPicmodeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected before its children
        // are cast.
        if (!"layout/goods_sku_item_picmode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new GoodsSkuItemPicmodeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setSku(@Nullable SKU sku) {
        this.sku = sku;
        synchronized (this) {
            // The field is written before the bit is set under the lock, so a pass that sees bit
            // 0x1 reads the new SKU.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 40 is accepted; any other id returns false.
        if (40 == variableId) {
            setSku((SKU) variable);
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
            // Reads and clears the flags under the lock, so a racing setSku sets a fresh bit for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String spec = null;
        SKU sku = this.sku;
        String title = null;
        String skuImage;
        boolean skuIsNull;
        boolean timeLimit;
        int priceColor;
        int stockVisibility;

        if ((dirtyFlags & 0x3) != 0) {
            skuIsNull = sku == null;
            timeLimit = GoodsUtil.hasTimeLimitedActivity(sku);
            skuImage = GoodsUtil.parseSkuImageUrl(sku);

            if ((dirtyFlags & 0x3) != 0) {
                if (skuIsNull) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }
            if ((dirtyFlags & 0x3) != 0) {
                if (timeLimit) {
                    dirtyFlags |= 0x8;
                } else {
                    dirtyFlags |= 0x4;
                }
            }

            // 0x10 is set only for a non-null SKU, so a price source is chosen only when there is
            // a SKU: 0x80 for a time-limited activity, 0x40 otherwise.
            if ((dirtyFlags & 0x10) != 0) {
                if (timeLimit) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            Goods goods;
            if (sku != null) {
                goods = sku.getGoods();
            } else {
                goods = null;
            }
            // Red marks a time-limited price; otherwise the common module's text_normal color is
            // used.
            priceColor = timeLimit ? getColorFromResource(this.priceText, R.color.red) : getColorFromResource(this.priceText, com.youzan.retail.R.color.text_normal);
            if (goods != null) {
                spec = goods.getSpec();
                title = goods.getTitle();
            }

            // A null or empty spec hides stockText, which otherwise shows the spec.
            boolean specEmpty = TextUtils.isEmpty(spec);
            if ((dirtyFlags & 0x3) != 0) {
                if (specEmpty) {
                    dirtyFlags |= 0x200;
                } else {
                    dirtyFlags |= 0x100;
                }
            }
            stockVisibility = specEmpty ? View.GONE : View.VISIBLE;
        } else {
            spec = null;
            skuIsNull = false;
            priceColor = 0;
            timeLimit = false;
            title = null;
            stockVisibility = 0;
            skuImage = null;
        }

        long regularPrice;
        long discountedPrice;
        // Mask 0xc0 covers both price bits, and only the chosen price is computed. For example,
        // setSku with a time-limited SKU gives 0x1, 0x10, 0x8 and 0x80, plus 0x100 or 0x200.
        // discountedPrice then comes from calculateDiscountedPrice, and regularPrice stays 0.
        if ((dirtyFlags & 0xc0) != 0) {
            // safeUnbox turns a null price into 0.
            regularPrice = (dirtyFlags & 0x40) != 0 ? DynamicUtil.safeUnbox(sku != null ? sku.getPrice() : null) : 0L;
            discountedPrice = (dirtyFlags & 0x80) != 0 ? GoodsUtil.calculateDiscountedPrice(sku) : 0L;
        } else {
            discountedPrice = 0L;
            regularPrice = 0L;
        }

        // time-limited activities show the discounted price instead of the regular one
        String priceString = (dirtyFlags & 0x10) != 0 ? AmountUtil.formatAmountString(String.valueOf(!timeLimit ? regularPrice : discountedPrice)) : null;
        // A null SKU always ends with a null price string, which clears priceText. Without a
        // redraw bit the string is never applied.
        if ((dirtyFlags & 0x3) != 0) {
            if (skuIsNull) {
                priceString = null;
            }
        } else {
            priceString = null;
        }

        if ((dirtyFlags & 0x3) != 0) {
            // Every tile view is rewritten together whenever the SKU changes or a full refresh is
            // requested.
            YzImgViewAdapter.bindImageUrl(this.goodsImage, this.imageUrl, skuImage);
            TextViewBindingAdapter.setText(this.priceText, priceString);
            this.priceText.setTextColor(priceColor);
            TextViewBindingAdapter.setText(this.nameText, title);
            TextViewBindingAdapter.setText(this.stockText, spec);
            this.stockText.setVisibility(stockVisibility);
        }

        if ((dirtyFlags & 0x3) != 0) {
            // remember the last bound url so the image adapter can skip unchanged loads
            this.imageUrl = skuImage;
        }
    }

}
