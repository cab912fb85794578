/*
 * Binds one cart row: the four text views show a ShopCartVO's goods name, sale price, amount and
 * total sale. setShopCart stores the item, sets bit 0x1 and requests a rebind. executeBindings
 * copies and clears the flags and, when either the item or a full invalidation is pending,
 * rewrites all four texts together. Only the total sale goes through the amount_format resource;
 * the other three values are shown as returned.
 */
package com.youzan.retail.sub.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.sub.vo.ShopCartVO;

/**
 * @see com.youzan.retail.sub.vo.ShopCartVO
 **/
public class FragmentSubOrderGoodsAddItemBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView salePriceText;
    @NonNull
    public final TextView totalSaleText;

    // variables
    @Nullable
    private ShopCartVO shopCart;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 shopCart, 0x2 full invalidation. The value -1 marks everything dirty until the
     * constructor sets 0x2.
     */
    private long dirtyFlags = -1;

    public FragmentSubOrderGoodsAddItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange never has anything to handle and returns
        // false.
        super(bindingComponent, root, 0);
        // Fills 5 slots: 0 root, 1 goods name, 2 sale price, 3 amount, 4 total sale. There are no
        // includes and no views mapped by id alone, so both static tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.goodsNameText = (TextView) bindings[1];
        this.goodsNameText.setTag(null);
        this.totalSaleText = (TextView) bindings[4];
        this.totalSaleText.setTag(null);
        this.salePriceText = (TextView) bindings[2];
        this.salePriceText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which matches the 0x3 mask in executeBindings, so
                // every text refreshes on the next pass.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 39 is shopCart
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setShopCart((ShopCartVO) variable);
        }
        else {
            // Any id other than shopCart's is rejected with false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setShopCart(@Nullable ShopCartVO shopCart) {
        this.shopCart = shopCart;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setShopCart during this pass schedules a new
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.youzan.retail.sub.vo.ShopCartVO shopCart = this.shopCart;

        // Both bits lead to the same refresh, so either a new item or an invalidation rewrites
        // every text in the row.
        if ((dirtyFlags & 0x3L) != 0) {
                    java.lang.String shopCartAmount = null;
                    java.lang.String shopCartTotalSale = null;
                    java.lang.String shopCartSalePrice = null;
                    java.lang.String shopCartGoodsName = null;

                    // A null item leaves all four values null. The views are cleared, and
                    // totalSale still gets the format applied to a null argument.
                    if (shopCart != null) {
                        // read shopCart.amount
                        shopCartAmount = shopCart.getAmount();
                        // read shopCart.totalSale
                        shopCartTotalSale = shopCart.getTotalSale();
                        // read shopCart.salePrice
                        shopCartSalePrice = shopCart.getSalePrice();
                        // read shopCart.goodsName
                        shopCartGoodsName = shopCart.getGoodsName();
                    }


                    // read @string/amount_format(shopCart.totalSale)
                    java.lang.String totalSaleTextResourcesGetStringRDimenAmountFormatShopCartTotalSale = totalSaleText.getResources().getString(R.string.amount_format, shopCartTotalSale);

                    TextViewBindingAdapter.setText(this.amountText, shopCartAmount);
                    TextViewBindingAdapter.setText(this.goodsNameText, shopCartGoodsName);
                    TextViewBindingAdapter.setText(this.totalSaleText, totalSaleTextResourcesGetStringRDimenAmountFormatShopCartTotalSale);
                    TextViewBindingAdapter.setText(this.salePriceText, shopCartSalePrice);
        }
    }
  @NonNull
    public static FragmentSubOrderGoodsAddItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views whose tag does not name this layout's first variant.
        if (!"layout/fragment_sub_order_goods_add_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSubOrderGoodsAddItemBinding(bindingComponent, view);
    }
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
