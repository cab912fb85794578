/*
 * Binds one GoodsSkuVO to a negative-stock list item: picture, name, specification, unit suffix,
 * unit price, and the SKU's amount and stockNum, both rendered with
 * AmountUtil.thousandthsToString. setGoodsSku, or setVariable with id 17, sets bit 0x1 and
 * requests a rebind. executeBindings then takes and clears dirtyFlags under the lock, reads the
 * SKU once and writes every view. The constructor maps the inflated views by index and calls
 * invalidateAll, so the first pass binds even without a SKU.
 */
package com.youzan.retail.sale.databinding;

import android.databinding.DataBindingComponent;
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
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.yzimg.YzImgView;

public class SaleNegativeStockItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // goods_item_unit carries no binding expression and is found by id at index 8; its tag is
        // left as inflated, unlike the bound views below.
        viewsWithIds.put(R.id.goods_item_unit, 8);
    }

    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView unitView;
    @NonNull
    public final YzImgView picView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView specText;
    @NonNull
    private final TextView unitSuffixText;
    @NonNull
    private final TextView amountText;
    @NonNull
    private final TextView stockText;
    @Nullable
    private GoodsSkuVO goodsSku;
    private String boundPicUrl;
    /**
     * Bit 0x1 marks a new SKU and 0x2 a full rebind, while 0x4/0x8 and 0x10/0x20 are branch flags
     * set only inside executeBindings. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces it.
     */
    private long dirtyFlags = -1;

    public SaleNegativeStockItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: index 0 is the root LinearLayout, 1 to 7 are the bound views in the order
        // cast below, and 8 is the unit view.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.unitView = (TextView) bindings[8];
        this.picView = (YzImgView) bindings[1];
        this.picView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.specText = (TextView) bindings[3];
        this.specText.setTag(null);
        this.unitSuffixText = (TextView) bindings[5];
        this.unitSuffixText.setTag(null);
        this.amountText = (TextView) bindings[6];
        this.amountText.setTag(null);
        this.stockText = (TextView) bindings[7];
        this.stockText.setTag(null);
        setRootTag(root);
        // Makes the first pass a full rebind, so the views are written even if setGoodsSku is
        // never called.
        invalidateAll();
    }

    @NonNull
    public static SaleNegativeStockItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not inflated from sale_negative_stock_item is rejected before its children are
        // read by index.
        if (!"layout/sale_negative_stock_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SaleNegativeStockItemBinding(bindingComponent, view);
    }

    public void setGoodsSku(@Nullable GoodsSkuVO goodsSku) {
        this.goodsSku = goodsSku;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // 17 is the binding variable id of the GoodsSkuVO
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids return false and leave the binding untouched; a value that is not a GoodsSkuVO
        // fails the cast.
        if (17 == variableId) {
            setGoodsSku((GoodsSkuVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field changes are observed, so editing the bound GoodsSkuVO in place does not show
        // until it is set again or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen together under the lock, so a SKU set during this pass raises bit
        // 0x1 again and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int goodsSkuVISIBLEGONE = 0;
        boolean goodsSkuSpecificationsEmpty = false;
        int goodsSkuAmount = 0;
        java.lang.String stringGoodsSkuGetUnitPrice = null;
        int goodsSkuStockNum = 0;
        java.lang.String goodsSkuGoodsName = null;
        java.lang.String goodsSkuPicUrl = null;
        java.lang.String stringGoodsSkuGetAmount = null;
        java.lang.String goodsSkuUnitSuffix = null;
        java.lang.String stringGoodsSkuGetStockNum = null;
        com.youzan.retail.sale.vo.GoodsSkuVO goodsSku = this.goodsSku;

        boolean goodsSkuUnitNull = false;
        java.lang.String goodsSkuUnit = null;
        java.lang.String goodsSkuSpecifications = null;
        long goodsSkuUnitPrice = 0;


        // A null SKU leaves amount, stockNum and unitPrice at 0 and the texts at null, so the
        // three numeric views show whatever the formatters return for 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (goodsSku != null) {
                goodsSkuAmount = goodsSku.amount;
                goodsSkuUnit = goodsSku.unit;
                goodsSkuSpecifications = goodsSku.specifications;
                goodsSkuUnitPrice = goodsSku.unitPrice;
                goodsSkuStockNum = goodsSku.stockNum;
                goodsSkuGoodsName = goodsSku.goodsName;
                goodsSkuPicUrl = goodsSku.picUrl;
            }
            // read AmountUtil.thousandthsToString(goodsSku.amount)
            stringGoodsSkuGetAmount = AmountUtil.thousandthsToString(goodsSkuAmount);
            // read goodsSku.unit == null
            goodsSkuUnitNull = (goodsSkuUnit) == (null);
            // read TextUtils.isEmpty(goodsSku.specifications)
            goodsSkuSpecificationsEmpty = TextUtils.isEmpty(goodsSkuSpecifications);
            // read AmountUtil.formatNumberString(goodsSku.unitPrice)
            stringGoodsSkuGetUnitPrice = AmountUtil.formatNumberString(goodsSkuUnitPrice);
            // read AmountUtil.thousandthsToString(goodsSku.stockNum)
            stringGoodsSkuGetStockNum = AmountUtil.thousandthsToString(goodsSkuStockNum);
            // 0x4 (unit present) is the only branch bit read afterwards, and it gates building the
            // "/" suffix.
            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsSkuUnitNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsSkuSpecificationsEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read TextUtils.isEmpty(goodsSku.specifications) ? View.GONE : View.VISIBLE
            goodsSkuVISIBLEGONE = (goodsSkuSpecificationsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // read "/" + goodsSkuUnit
        java.lang.String goodsSkuUnitSuffixGoodsSkuUnit = null;
        // Building the suffix only when a unit exists avoids "/null"; a unit of "box" yields
        // "/box".
        if ((dirtyFlags & 0x4L) != 0) {

            goodsSkuUnitSuffixGoodsSkuUnit = ("/") + (goodsSkuUnit);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            goodsSkuUnitSuffix = goodsSkuUnitSuffixGoodsSkuUnit;
            // Without a unit, the suffix TextView is cleared.
            if (goodsSkuUnitNull) {
                goodsSkuUnitSuffix = null;
            }
        }


        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The previous URL is passed along with the new one, which is why boundPicUrl is
            // updated only after this call.
            YzImgViewAdapter.bindImageUrl(this.picView, boundPicUrl, goodsSkuPicUrl);
            TextViewBindingAdapter.setText(this.nameText, goodsSkuGoodsName);
            TextViewBindingAdapter.setText(this.specText, goodsSkuSpecifications);
            this.specText.setVisibility(goodsSkuVISIBLEGONE);
            TextViewBindingAdapter.setText(this.unitSuffixText, goodsSkuUnitSuffix);
            TextViewBindingAdapter.setText(this.amountText, stringGoodsSkuGetAmount);
            TextViewBindingAdapter.setText(this.stockText, stringGoodsSkuGetStockNum);
            TextViewBindingAdapter.setText(this.priceText, stringGoodsSkuGetUnitPrice);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.boundPicUrl = goodsSkuPicUrl;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment discards stale branch bits, and 0x2 alone passes every 0x3 check in
            // executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings pass clears the flags.
            return dirtyFlags != 0;
        }
    }


}
