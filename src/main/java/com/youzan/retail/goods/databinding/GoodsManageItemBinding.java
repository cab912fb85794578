/*
 * Binds one goods list row to three inputs: a SKU, a selected flag and a service flag. Each setter
 * stores its value, sets its own bit (1 selected, 2 SKU, 4 service, 8 full refresh) and requests a
 * rebind. executeBindings takes and clears the bits and redraws only the views under mask 9, 0xa
 * or 0xc. The SKU drives the image, the title and the price text. The selected flag shows or hides
 * the check icon, and the service flag picks its drawable. imageUrl keeps the previous pass's URL,
 * so the image adapter receives both the old and the new value.
 */
package com.youzan.retail.goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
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
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsManageItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public GoodsManageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.goodsImage = (YzImgView) bindings[1];
        this.goodsImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        this.checkedIcon = (ImageView) bindings[4];
        this.checkedIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (this.dirtyFlags != 0) ? true : false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in all three masks 9, 0xa and 0xc, so a full refresh redraws every view.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            // The cast unboxes through Boolean, so a null value for id 36 or 37 throws
            // NullPointerException.
            setSkuSelected((boolean) (Boolean) variable);
        } else if (40 == variableId) {
            setSku((SKU) variable);
        } else if (37 == variableId) {
            setSkuService((boolean) (Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSkuSelected(boolean SkuSelected) {
        this.mSkuSelected = SkuSelected;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public void setSku(@Nullable SKU Sku) {
        this.mSku = Sku;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setSkuService(boolean SkuService) {
        this.mSkuService = SkuService;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static GoodsManageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if ("layout/goods_manage_item_0".equals(view.getTag())) {
            return new GoodsManageItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @NonNull
    public final YzImgView goodsImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView priceView;
    @NonNull
    private final ImageView checkedIcon;
    @Nullable
    private boolean mSkuSelected;
    @Nullable
    private SKU mSku;
    @Nullable
    private boolean mSkuService;
    /**
     * The URL handed to the image view on the previous pass. It stays null until the first SKU
     * pass.
     */
    private String imageUrl;
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so bits set by a setter during binding carry over to
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean mSkuSelected = this.mSkuSelected;
        Goods goods = null;
        SKU mSku = this.mSku;
        Drawable checkedDrawable = null;
        boolean mSkuService = this.mSkuService;
        int checkedVisibility;
        if ((dirtyFlags & 9L) != 0L) {
            if ((dirtyFlags & 9L) != 0L) {
                if (mSkuSelected) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Selected shows the icon (0, VISIBLE). Unselected hides it (8, GONE).
            checkedVisibility = mSkuSelected ? 0 : 8;
        } else {
            checkedVisibility = 0;
        }
        int skuNull;
        String newImageUrl;
        String goodsName;
        if ((dirtyFlags & 0xaL) != 0L) {
            if (mSku == null) {
                skuNull = 1;
            } else {
                skuNull = 0;
            }
            // The URL is computed even when mSku is null, and the null is passed through.
            newImageUrl = GoodsUtil.parseSkuImageUrl(mSku);
            if ((dirtyFlags & 0xaL) != 0L) {
                if (skuNull != 0) {
                    // Bit 0x100 is set only for a non-null SKU. It gates the price formatting
                    // below, so mSku.getPrice never runs on a null SKU.
                    dirtyFlags = 0x200L | dirtyFlags;
                } else {
                    dirtyFlags = 0x100L | dirtyFlags;
                }
            }
            if (mSku != null) {
                goods = mSku.getGoods();
            }
            if (goods != null) {
                goodsName = goods.getTitle();
            } else {
                goodsName = null;
            }
        } else {
            goodsName = null;
            skuNull = 0;
            goods = null;
            newImageUrl = null;
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            dirtyFlags = (dirtyFlags & 0xcL) != 0L ? mSkuService ? 0x80L | dirtyFlags : 0x40L | dirtyFlags : dirtyFlags;
            // both states use the same drawable
            checkedDrawable = mSkuService
                    ? getDrawableFromResource(this.checkedIcon, R.drawable.green_checked_img)
                    : getDrawableFromResource(this.checkedIcon, R.drawable.green_checked_img);
        }
        String priceText;
        if ((dirtyFlags & 0x100L) != 0L) {
            String goodsUnit = goods != null ? goods.getUnit() : null;
            // The price is formatted with the goods unit. A SKU without goods passes a null unit.
            priceText = GoodsUtil.formatPriceWithUnit(Long.valueOf(mSku.getPrice()), goodsUnit);
        } else {
            priceText = null;
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            // A null SKU leaves the price view empty.
            if (skuNull != 0) {
                priceText = null;
            }
        } else {
            priceText = null;
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            // Passes the previous URL together with the new one. The assignment at the end then
            // stores the new URL for the next comparison.
            YzImgViewAdapter.bindImageUrl(goodsImage, imageUrl, newImageUrl);
            TextViewBindingAdapter.setText(nameView, goodsName);
            TextViewBindingAdapter.setText(priceView, priceText);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.checkedIcon, checkedDrawable);
        }
        if ((dirtyFlags & 9L) != 0L) {
            this.checkedIcon.setVisibility(checkedVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            // Updated only after the bind, so the adapter above still sees the old value.
            imageUrl = newImageUrl;
        }
    }

}
