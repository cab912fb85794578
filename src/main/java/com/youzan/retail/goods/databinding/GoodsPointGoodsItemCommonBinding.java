/*
 * Binds one points-goods row from a PointGoodsSKU and a goods id. The SKU's goods supply the name
 * and spec, the SKU's remaining price fills a remain line, and the points price is either taken
 * from the SKU or calculated from the goods price and the goods id. The choice depends on the
 * points type of the SKU's PointGoods: a non-zero type means custom points, which also shows the
 * remain line. Setters mark dirty bits under the lock and request a rebind. executeBindings first
 * derives every value, then writes only the views whose inputs changed.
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
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.utils.GoodsUtil;

public class GoodsPointGoodsItemCommonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();

    static {
        // The suffix view is reached through this id at slot 5 and is never bound; it is only
        // exposed as a field.
        viewsWithIds.put(R.id.point_price_suffix, 5);
    }

    @NonNull
    private final LinearLayout root;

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

    private long goodsId;

    private PointGoodsSKU sku;

    // Dirty bits: 0x1 goodsId, 0x2 sku, 0x4 invalidate all; higher bits pick the branch of a condition
    private long mDirtyFlags = -1L;

    public GoodsPointGoodsItemCommonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are six slots: root at 0, name at 1, subtitle at 2, point price at 3, remain text
        // at 4 and suffix at 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.root = ((LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.name = ((TextView) bindings[1]);
        this.name.setTag(null);
        this.pointPrice = ((TextView) bindings[3]);
        this.pointPrice.setTag(null);
        this.suffix = ((TextView) bindings[5]);
        this.remainText = ((TextView) bindings[4]);
        this.remainText.setTag(null);
        this.subtitle = ((TextView) bindings[2]);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsPointGoodsItemCommonBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/goods_point_goods_item_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsPointGoodsItemCommonBinding(component, view);
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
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
        Goods goods = null;
        int subtitleVisibility = 0;
        long goodsId = this.goodsId;
        PointGoodsSKU sku = this.sku;
        Long noRemainPrice = null;
        PointGoods pointGoods = null;
        String remainTextValue = null;
        String skuSubtitle = null;
        boolean customPoint;
        String skuTitle;
        int remainTextVisibility;
        // 0x7 means any input changed. 0x6 narrows that to sku or invalidate-all, the only inputs
        // that name, subtitle and the remain line depend on.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox turns a missing SKU or remain price into 0, so the remain line still
                // gets a formatted 0 instead of failing.
                String remainPrice = AmountUtil.formatNumberString(DynamicUtil.safeUnbox(sku != null ? sku.getRemainPrice() : noRemainPrice));
                remainTextValue = this.remainText.getResources().getString(R.string.goods_point_remain_price, remainPrice);
            }
            // pointGoods is read even when only goodsId changed, because customPoint and the
            // calculated price below need it.
            if (sku != null) {
                pointGoods = sku.getPointGoods();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (pointGoods != null) {
                    goods = pointGoods.getGoods();
                }
                if (goods != null) {
                    skuTitle = goods.getTitle();
                    skuSubtitle = goods.getSpec();
                } else {
                    skuSubtitle = null;
                    skuTitle = null;
                }
                // TextUtils.isEmpty is true for both null and empty text. A missing goods or spec
                // therefore hides the subtitle with GONE (8), and any non-empty spec shows it with
                // VISIBLE (0).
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
                skuTitle = null;
            }
            // A missing PointGoods or points type counts as 0, which selects the calculated price.
            customPoint = DynamicUtil.safeUnbox(pointGoods != null ? pointGoods.getPointsType() : null) != 0L;
            if ((dirtyFlags & 0x7L) != 0) {
                // The 0x8 set here is not the invalidate bit, which is 0x4. It selects the
                // calculated-price branch below, and 0x10 selects the SKU-price branch; exactly
                // one of them is set whenever any input changed.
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
                // The remain line is visible only for custom points.
                remainTextVisibility = customPoint ? 0 : 8;
            } else {
                remainTextVisibility = 0;
            }
        } else {
            remainTextValue = null;
            goods = null;
            customPoint = false;
            remainTextVisibility = 0;
            subtitleVisibility = 0;
            skuSubtitle = null;
            pointGoods = null;
            skuTitle = null;
        }
        String defaultPointPrice;
        if ((dirtyFlags & 0x8L) != 0) {
            // goods is fetched again because the earlier fetch is skipped when only goodsId
            // changed, for example with flags 0x1.
            if (pointGoods != null) {
                goods = pointGoods.getGoods();
            }
            // The calculation gets the goods price, or null when there is no goods, together with
            // the goods id.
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
            // Without custom points the calculated string replaces the SKU one. With custom
            // points, pointPriceValue keeps the SKU's points price.
            if (!customPoint) {
                pointPriceValue = defaultPointPrice;
            }
        } else {
            pointPriceValue = null;
        }
        // Example: setGoodsId alone gives flags 0x1, so 0x6 is clear and name, subtitle and the
        // remain line keep their text. 0x7 is set, so only the price is rewritten, and it is
        // recalculated with the new id if the points type is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.name, skuTitle);
            TextViewBindingAdapter.setText(this.remainText, remainTextValue);
            this.remainText.setVisibility(remainTextVisibility);
            TextViewBindingAdapter.setText(this.subtitle, skuSubtitle);
            this.subtitle.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.pointPrice, pointPriceValue);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both 0x6 and 0x7, so the next pass rewrites every bound view.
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
