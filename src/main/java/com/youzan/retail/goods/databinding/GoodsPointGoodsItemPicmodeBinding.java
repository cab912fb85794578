/*
 * Binds one points-goods row with a picture from a PointGoodsSKU and a goods id. The SKU's goods
 * give the name, the spec and an image url, and the SKU's remaining price fills a remain line. The
 * points price comes from the SKU when the PointGoods points type is non-zero, and is otherwise
 * calculated from the goods price and the goods id. Setters mark dirty bits under the lock and
 * request a rebind. executeBindings derives all values first, then writes only the views whose
 * inputs changed, and finally records the url it bound.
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
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.yzimg.YzImgView;

public class GoodsPointGoodsItemPicmodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The suffix view is reached through this id at slot 6 and is never bound, only exposed.
        viewsWithIds.put(R.id.point_price_suffix, 6);
    }

    @NonNull
    public final YzImgView picture;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView pointPrice;

    @NonNull
    public final TextView suffix;

    @NonNull
    public final TextView remainText;

    @NonNull
    public final TextView subtitle;

    // Last bound picture url, handed to the image adapter as the old value
    private String imageUrl;

    private long goodsId;

    private PointGoodsSKU sku;

    // Dirty bits: 0x1 goodsId, 0x2 sku, 0x4 invalidate all; higher bits pick the branch of a condition
    private long mDirtyFlags = -1L;

    public GoodsPointGoodsItemPicmodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are seven slots: root at 0, picture 1, name 2, subtitle 3, point price 4, remain
        // text 5 and suffix 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.picture = ((YzImgView) bindings[1]);
        this.picture.setTag(null);
        this.root = ((ConstraintLayout) bindings[0]);
        this.root.setTag(null);
        this.name = ((TextView) bindings[2]);
        this.name.setTag(null);
        this.pointPrice = ((TextView) bindings[4]);
        this.pointPrice.setTag(null);
        this.suffix = ((TextView) bindings[6]);
        this.remainText = ((TextView) bindings[5]);
        this.remainText.setTag(null);
        this.subtitle = ((TextView) bindings[3]);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsPointGoodsItemPicmodeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/goods_point_goods_item_picmode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsPointGoodsItemPicmodeBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (35 == variableId) {
            setGoodsId((Long) variable);
        } else if (40 == variableId) {
            setSku((PointGoodsSKU) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 35 and 40 are the ids that setVariable maps to setGoodsId and setSku.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so only the setters mark this binding dirty.
        return false;
    }

    public void setSku(@Nullable PointGoodsSKU sku) {
        this.sku = sku;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a concurrent setter's bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long goodsId = this.goodsId;
        PointGoodsSKU sku = this.sku;
        Long noRemainPrice = null;
        PointGoods pointGoods = null;
        String remainTextValue = null;
        String skuSubtitle = null;
        String skuTitle;
        int subtitleVisibility;
        int remainTextVisibility;
        Goods goods;
        String skuImageUrl;
        boolean customPoint;
        // 0x7 means any input changed. 0x6 is sku or invalidate-all, which is all that picture,
        // name, subtitle and the remain line depend on.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox turns a missing SKU or remain price into 0, which is then formatted as
                // usual.
                String remainPrice = AmountUtil.formatNumberString(DynamicUtil.safeUnbox(sku != null ? sku.getRemainPrice() : noRemainPrice));
                remainTextValue = this.remainText.getResources().getString(R.string.goods_point_remain_price, remainPrice);
            }
            // pointGoods is read on every pass that has work, because customPoint and the
            // calculated price need it even when only goodsId changed.
            if (sku != null) {
                pointGoods = sku.getPointGoods();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (pointGoods != null) {
                    goods = pointGoods.getGoods();
                } else {
                    goods = null;
                }
                if (goods != null) {
                    skuTitle = goods.getTitle();
                    skuSubtitle = goods.getSpec();
                } else {
                    skuSubtitle = null;
                    skuTitle = null;
                }
                // parseImageUrl is called with goods even when it is null, which happens for a SKU
                // without PointGoods or goods.
                skuImageUrl = GoodsUtil.parseImageUrl(goods);
                // A null or empty spec hides the subtitle with GONE (8), and any other spec shows
                // it with VISIBLE (0).
                boolean subtitleEmpty = TextUtils.isEmpty(skuSubtitle);
                if ((dirtyFlags & 0x6L) != 0) {
                    if (subtitleEmpty) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                subtitleVisibility = subtitleEmpty ? 8 : 0;
            } else {
                // Only goodsId changed here, so these placeholder values are never written to a
                // view this pass.
                subtitleVisibility = 0;
                goods = null;
                skuTitle = null;
                skuImageUrl = null;
            }
            // A missing PointGoods or points type counts as 0, meaning the calculated price.
            customPoint = DynamicUtil.safeUnbox(pointGoods != null ? pointGoods.getPointsType() : null) != 0L;
            if ((dirtyFlags & 0x7L) != 0) {
                // This 0x8 is a branch bit, not the invalidate bit 0x4. 0x8 selects the calculated
                // price below and 0x10 selects the SKU's price.
                if (customPoint) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (customPoint) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // The remain line shows only for custom points.
                remainTextVisibility = customPoint ? 0 : 8;
            } else {
                remainTextVisibility = 0;
            }
        } else {
            remainTextValue = null;
            goods = null;
            skuImageUrl = null;
            skuTitle = null;
            skuSubtitle = null;
            pointGoods = null;
            customPoint = false;
            remainTextVisibility = 0;
            subtitleVisibility = 0;
        }
        String defaultPointPrice;
        if ((dirtyFlags & 0x8L) != 0) {
            // goods is read again because with flags 0x1, when only goodsId changed, the earlier
            // fetch was skipped and goods is still null.
            if (pointGoods != null) {
                goods = pointGoods.getGoods();
            }
            // The goods price, or null without goods, is combined with the goods id to compute the
            // points value.
            long calculatedPoint = GoodsUtil.calculatePointPrice(goods != null ? goods.getPrice() : null, Long.valueOf(goodsId));
            defaultPointPrice = this.pointPrice.getResources().getString(R.string.goods_point_price, Long.valueOf(calculatedPoint));
        } else {
            defaultPointPrice = null;
        }
        String pointPriceValue;
        if ((dirtyFlags & 0x10L) != 0) {
            Long skuPointPrice = sku != null ? sku.getPointsPrice() : null;
            pointPriceValue = this.pointPrice.getResources().getString(R.string.goods_point_price, skuPointPrice);
        } else {
            pointPriceValue = null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Without custom points the calculated string wins, and otherwise the SKU's points
            // price stays.
            if (!customPoint) {
                pointPriceValue = defaultPointPrice;
            }
        } else {
            pointPriceValue = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The adapter receives the url bound on the previous pass together with the new one.
            YzImgViewAdapter.bindImageUrl(this.picture, this.imageUrl, skuImageUrl);
            TextViewBindingAdapter.setText(this.name, skuTitle);
            TextViewBindingAdapter.setText(this.remainText, remainTextValue);
            this.remainText.setVisibility(remainTextVisibility);
            TextViewBindingAdapter.setText(this.subtitle, skuSubtitle);
            this.subtitle.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: setGoodsId alone gives flags 0x1, so only this price line is rewritten, and
            // the picture and the texts above keep their values.
            TextViewBindingAdapter.setText(this.pointPrice, pointPriceValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // imageUrl is updated only after the adapter call so that the call sees the old value,
            // and it only changes on passes that rebound the picture.
            imageUrl = skuImageUrl;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both 0x6 and 0x7, so the next pass rebinds the picture, the texts and
            // the price.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true until executeBindings has zeroed the flags.
            return mDirtyFlags != 0;
        }
    }
}
