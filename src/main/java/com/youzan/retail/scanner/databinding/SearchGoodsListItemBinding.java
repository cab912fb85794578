/*
 * Data-binding class for one goods search result row. It maps six views and holds a single
 * GoodsSearchResultVO. On each binding pass it copies the item's title, spec, price and discount
 * price into text views, while the item's TLD flag drives the badge, the discount price's
 * visibility and a strikethrough on the regular price. The setter and invalidateAll mark dirty
 * bits and request a rebind, and executeBindings snapshots and clears those bits and updates every
 * view when either low bit is set.
 */
package com.youzan.retail.scanner.databinding;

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

import com.youzan.retail.common.widget.AdTextView;
import com.youzan.retail.scanner.vo.GoodsSearchResultVO;

public class SearchGoodsListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray INCLUDE_IDS = null;
    /**
     * Bit 1 marks a new item and bit 2 marks invalidateAll; the starting value -1 lasts until the
     * constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GoodsSearchResultVO mGoodsResult;
    @NonNull
    public final ConstraintLayout rootLayout;

    public SearchGoodsListItemBinding(@NonNull DataBindingComponent myBindingComponent, @NonNull View root) {
        super(myBindingComponent, root, 0);
        // Six slots: the ConstraintLayout root at 0, the badge image at 1, then the title, spec,
        // discount price and price views at 2 to 5.
        Object[] bindings = mapBindings(myBindingComponent, root, 6, INCLUDES, INCLUDE_IDS);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.discountPriceView = (TextView) bindings[4];
        this.discountPriceView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.priceView = (AdTextView) bindings[5];
        this.priceView.setTag(null);
        this.specView = (TextView) bindings[3];
        this.specView.setTag(null);
        this.tldBadge = (ImageView) bindings[1];
        this.tldBadge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public final TextView discountPriceView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final AdTextView priceView;
    @NonNull
    public final TextView specView;
    @NonNull
    public final ImageView tldBadge;

    @NonNull
    public static SearchGoodsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // Only a root tagged for this layout is accepted; anything else throws, with the tag it
        // found in the message.
        if ("layout/search_goods_list_item_0".equals(tag)) {
            return new SearchGoodsListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(tag).toString());
    }

    public void setGoodsResult(@Nullable GoodsSearchResultVO goodsResult) {
        this.mGoodsResult = goodsResult;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 1;
        }
        // Id 15 is the id that setVariable accepts and that BR.goodsResultId holds; the rebind is
        // only scheduled here, not run.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false and leaves the row unchanged.
        if (15 != variableId) {
            variableSet = false;
        } else {
            setGoodsResult((GoodsSearchResultVO) variable);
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean goodsResultIsTLD = false;
        String goodsResultTitle = null;
        String stringPriceAppendUnit = null;
        GoodsSearchResultVO goodsResult = this.mGoodsResult;
        String stringGetDisCountPrice = null;
        int discountPriceViewTldGoodsVisibility = 0;
        int tldBadgeVisibility = 0;
        String goodsResultSpec = null;
        if ((3 & dirtyFlags) != 0) {
            // A null item leaves every string null and the TLD flag false, so the row shows empty
            // texts, no badge, a hidden discount price and no strikethrough.
            if (goodsResult != null) {
                goodsResultIsTLD = goodsResult.isTLD();
                goodsResultTitle = goodsResult.getTitle();
                stringPriceAppendUnit = goodsResult.priceAppendUnit();
                stringGetDisCountPrice = goodsResult.getDisCountPrice();
                goodsResultSpec = goodsResult.getSpec();
            }
            if ((dirtyFlags & 3) != 0) {
                if (goodsResultIsTLD) {
                    dirtyFlags = dirtyFlags | 8 | 32;
                } else {
                    dirtyFlags = dirtyFlags | 4 | 16;
                }
            }
            // For a TLD item both the discount price and the badge become VISIBLE; otherwise the
            // discount price turns INVISIBLE and keeps its layout space, while the badge goes GONE
            // and frees its space.
            discountPriceViewTldGoodsVisibility = goodsResultIsTLD ? View.VISIBLE : View.INVISIBLE;
            tldBadgeVisibility = goodsResultIsTLD ? View.VISIBLE : View.GONE;
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.discountPriceView, stringGetDisCountPrice);
            this.discountPriceView.setVisibility(discountPriceViewTldGoodsVisibility);
            TextViewBindingAdapter.setText(this.titleView, goodsResultTitle);
            TextViewBindingAdapter.setText(this.priceView, stringPriceAppendUnit);
            // The strikethrough follows the same TLD flag, so it appears only when the discount
            // price is visible.
            AdTextView.setStrikeThrough(this.priceView, goodsResultIsTLD);
            TextViewBindingAdapter.setText(this.specView, goodsResultSpec);
            this.tldBadge.setVisibility(tldBadgeVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 2, which lies inside mask 3, so the next pass rebinds
            // every view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
