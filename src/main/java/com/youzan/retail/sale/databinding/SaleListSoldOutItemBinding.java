/*
 * Binds one GoodsSkuVO to a sold-out list item: picture, name, specification, unit suffix, price,
 * and two icons whose visibility follows soldStatus and isDisplay. A caller hands over the item
 * through setGoodsSku or setVariable, which marks bit 0x1 in dirtyFlags and requests a rebind.
 * executeBindings later takes and clears the flags under the object lock, reads the SKU once and
 * pushes every derived value to the views. The constructor maps the inflated views by index and
 * calls invalidateAll, so the first pass binds even before any SKU is set.
 */
package com.youzan.retail.sale.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.databinding.YzImgViewAdapter;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.yzimg.YzImgView;

public class SaleListSoldOutItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // goods_item_unit has no binding expression, so it is registered by id at index 8; unlike
        // the other views, its tag is not cleared in the constructor.
        viewsWithIds.put(R.id.goods_item_unit, 8);
    }

    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView unitView;
    @NonNull
    public final YzImgView picView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView specText;
    @NonNull
    private final TextView unitSuffixText;
    @Nullable
    private GoodsSkuVO goodsSku;
    @NonNull
    private final ImageView soldOutIcon;
    @NonNull
    private final ImageView hiddenIcon;
    private String boundPicUrl;
    /**
     * Starting at -1 sets every bit, so the first pass rebinds everything. Bit 0x1 means goodsSku
     * changed and 0x2 means a full rebind was requested. The higher bits are branch flags set only
     * inside executeBindings().
     */
    private long dirtyFlags = -1;

    public SaleListSoldOutItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills nine slots from the inflated tree; index 0 is the root and indices 1
        // to 7 are the bound views, matched to the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.unitView = (TextView) bindings[8];
        this.picView = (YzImgView) bindings[1];
        this.picView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.specText = (TextView) bindings[3];
        this.specText.setTag(null);
        this.unitSuffixText = (TextView) bindings[5];
        this.unitSuffixText.setTag(null);
        this.soldOutIcon = (ImageView) bindings[6];
        this.soldOutIcon.setTag(null);
        this.hiddenIcon = (ImageView) bindings[7];
        this.hiddenIcon.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the initial -1 with 0x2, so the first pass takes the full-rebind
        // path even when no SKU has been set yet.
        invalidateAll();
    }

    @NonNull
    public static SaleListSoldOutItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inflated layout tags its root with this string, and any other view is rejected with
        // a RuntimeException rather than mapped by the wrong indices.
        if (!"layout/sale_list_sold_out_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SaleListSoldOutItemBinding(bindingComponent, view);
    }

    /**
     * The field is written before the flag, so the next executeBindings() pass reads the new value.
     */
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
        // Only id 17 is handled; any other id returns false and changes nothing. A value of
        // another type fails the cast with a ClassCastException.
        if (17 == variableId) {
            setGoodsSku((GoodsSkuVO) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field change is ignored, so only setGoodsSku or invalidateAll make this binding
        // dirty; changing the same GoodsSkuVO in place shows nothing until it is set again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setGoodsSku that lands during
        // this pass sets bit 0x1 again and gets its own rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String goodsSkuUnit = null;
        int soldOutIconVISIBLEGONE = 0;
        int hiddenIconVISIBLEGONE = 0;
        boolean goodsSkuSpecificationsEmpty = false;
        String stringGoodsSkuGetUnitPrice = null;
        int goodsSkuIsDisplay = 0;
        com.youzan.retail.sale.vo.GoodsSkuVO goodsSku = this.goodsSku;
        java.lang.String goodsSkuSpecifications = null;
        boolean goodsSkuIsDisplayZero = false;
        java.lang.String goodsSkuUnitSuffix = null;
        int goodsSkuVisibility = 0;
        java.lang.String goodsSkuGoodsName = null;
        java.lang.String goodsSkuPicUrl = null;
        long goodsSkuUnitPrice = 0;
        int goodsSkuSoldStatus = 0;
        boolean goodsSkuSoldOut = false;
        boolean goodsSkuUnitNull = false;

        // With a null SKU the locals keep their defaults: texts become null, the price is
        // formatted from 0, soldStatus 0 hides the sold-out icon, and isDisplay 0 shows the hidden
        // icon.
        if ((dirtyFlags & 0x3L) != 0) {
            if (goodsSku != null) {
                // read goodsSku.unit
                goodsSkuUnit = goodsSku.unit;
                // read goodsSku.specifications
                goodsSkuSpecifications = goodsSku.specifications;
                // read goodsSku.unitPrice
                goodsSkuUnitPrice = goodsSku.unitPrice;
                // read goodsSku.isDisplay
                goodsSkuIsDisplay = goodsSku.isDisplay;
                // read goodsSku.goodsName
                goodsSkuGoodsName = goodsSku.goodsName;
                // read goodsSku.soldStatus
                goodsSkuSoldStatus = goodsSku.soldStatus;
                // read goodsSku.picUrl
                goodsSkuPicUrl = goodsSku.picUrl;
            }


            // read goodsSku.unit == null
            goodsSkuUnitNull = (goodsSkuUnit) == (null);
            // read TextUtils.isEmpty(goodsSku.specifications)
            goodsSkuSpecificationsEmpty = TextUtils.isEmpty(goodsSkuSpecifications);
            // read AmountUtil.formatNumberString(goodsSku.unitPrice)
            stringGoodsSkuGetUnitPrice = AmountUtil.formatNumberString(goodsSkuUnitPrice);
            // read goodsSku.isDisplay == 0
            goodsSkuIsDisplayZero = (goodsSkuIsDisplay) == (0);
            // read goodsSku.soldStatus == 2
            goodsSkuSoldOut = (goodsSkuSoldStatus) == (2);


            // The branch bits record which side of each condition was taken; of these, only 0x40
            // (unit present) is read later, to build the suffix.
            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsSkuUnitNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsSkuSpecificationsEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (goodsSkuIsDisplayZero) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // A soldStatus of 2 is the only value that shows the sold-out icon; 0 or 1, for
                // example, leaves it GONE.
                if (goodsSkuSoldOut) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read goodsSku.isDisplay == 0 ? View.VISIBLE : View.GONE
            hiddenIconVISIBLEGONE = goodsSkuIsDisplayZero ? android.view.View.VISIBLE : android.view.View.GONE;
            // read TextUtils.isEmpty(goodsSku.specifications) ? View.GONE : View.VISIBLE
            goodsSkuVisibility = (goodsSkuSpecificationsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            // read goodsSku.soldStatus == 2 ? View.VISIBLE : View.GONE
            soldOutIconVISIBLEGONE = (goodsSkuSoldOut) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // read "/" + goodsSkuUnit
        java.lang.String goodsSkuUnitSuffixGoodsSkuUnit = null;
        // The concatenation runs only when a unit exists, so a null unit never yields the text
        // "/null"; a unit of "kg" gives "/kg".
        if ((dirtyFlags & 0x40L) != 0) {

            goodsSkuUnitSuffixGoodsSkuUnit = ("/") + (goodsSkuUnit);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            goodsSkuUnitSuffix = goodsSkuUnitSuffixGoodsSkuUnit;
            // A null unit clears the suffix TextView.
            if (goodsSkuUnitNull) {
                goodsSkuUnitSuffix = null;
            }
        }


        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter gets the previously bound URL along with the new one, so boundPicUrl
            // must be updated only after this call, as done below.
            YzImgViewAdapter.bindImageUrl(this.picView, boundPicUrl, goodsSkuPicUrl);
            TextViewBindingAdapter.setText(this.nameText, goodsSkuGoodsName);
            TextViewBindingAdapter.setText(this.specText, goodsSkuSpecifications);
            this.specText.setVisibility(goodsSkuVisibility);
            TextViewBindingAdapter.setText(this.unitSuffixText, goodsSkuUnitSuffix);
            this.soldOutIcon.setVisibility(soldOutIconVISIBLEGONE);
            this.hiddenIcon.setVisibility(hiddenIconVISIBLEGONE);
            TextViewBindingAdapter.setText(this.priceText, stringGoodsSkuGetUnitPrice);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.boundPicUrl = goodsSkuPicUrl;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any branch bits, which every pass recomputes
            // anyway; 0x2 alone satisfies the 0x3 checks in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including right after construction or invalidateAll().
            return dirtyFlags != 0;
        }
    }
}
