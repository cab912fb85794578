/*
 * Binds one freight range to six text views: first and second title, quantity and fee. Callers
 * pass a FreightRangeDTO and a by-weight switch through the setters or setVariable. Each setter
 * records a dirty bit: 0x1 for the range, 0x2 for the switch. The data binding framework later
 * runs executeBindings, which reads and clears those bits under the instance lock and rewrites
 * only the views whose inputs changed. invalidateAll sets 0x4, which rebuilds every view, and the
 * constructor calls it so the first pass fills all six.
 */
package com.youzan.retail.goods.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.http.dto.FreightRangeDTO;

public class GoodsOnlineDeliveryRangeItemBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.goods_online_delivery_reachable_title, 7);
        sViewsWithIds.put(R.id.goods_online_delivery_reachable_value, 8);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final AppCompatTextView reachableTitle;
    @NonNull
    public final AppCompatTextView reachableValue;
    @NonNull
    private final AppCompatTextView firstTitleView;
    @NonNull
    private final AppCompatTextView firstNumView;
    @NonNull
    private final AppCompatTextView firstFeeView;
    @NonNull
    private final AppCompatTextView secondTitleView;
    @NonNull
    private final AppCompatTextView secondNumView;
    @NonNull
    private final AppCompatTextView secondFeeView;
    @Nullable
    private FreightRangeDTO mFreightRange;
    @Nullable
    private boolean mByWeight;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x4, so the
     * binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public GoodsOnlineDeliveryRangeItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The size 9 covers indexes 0 to 8. The root is index 0, the six bound text views are 1 to
        // 6, and the id-mapped views are 7 and 8. Only the bound views have their tags cleared
        // after being taken from the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.reachableTitle = (AppCompatTextView) bindings[7];
        this.reachableValue = (AppCompatTextView) bindings[8];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstTitleView = (AppCompatTextView) bindings[1];
        this.firstTitleView.setTag(null);
        this.firstNumView = (AppCompatTextView) bindings[2];
        this.firstNumView.setTag(null);
        this.firstFeeView = (AppCompatTextView) bindings[3];
        this.firstFeeView.setTag(null);
        this.secondTitleView = (AppCompatTextView) bindings[4];
        this.secondTitleView.setTag(null);
        this.secondNumView = (AppCompatTextView) bindings[5];
        this.secondNumView.setTag(null);
        this.secondFeeView = (AppCompatTextView) bindings[6];
        this.secondFeeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GoodsOnlineDeliveryRangeItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is missing or names another layout throws a RuntimeException instead of
        // being bound with the wrong view indexes.
        if (!"layout/goods_online_delivery_range_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsOnlineDeliveryRangeItemBinding(bindingComponent, view);
    }

    /**
     * Null is allowed; the next pass then shows 0 for every quantity and fee.
     */
    public void setFreightRange(@Nullable FreightRangeDTO freightRange) {
        this.mFreightRange = freightRange;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Bit 0x2 makes the next pass rebuild the titles and quantity texts but leave the fee views
     * untouched, since fees do not read this switch.
     */
    public void setByWeight(boolean byWeight) {
        this.mByWeight = byWeight;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setFreightRange((FreightRangeDTO) variable);
        } else if (47 == variableId) {
            setByWeight((boolean) variable);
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
        int firstFee = 0;
        int secondFee = 0;
        java.lang.String firstTitle = null;
        java.lang.String secondTitle = null;
        java.lang.String firstWeightUnit = null;
        java.lang.String firstPieceUnit = null;
        java.lang.String secondWeightUnit = null;
        java.lang.String secondPieceUnit = null;
        java.lang.String firstNumText = null;
        java.lang.String secondNumText = null;
        java.lang.String firstFeeText = null;
        java.lang.String secondFeeText = null;
        com.youzan.retail.goods.http.dto.FreightRangeDTO freightRange = mFreightRange;
        boolean byWeight = mByWeight;

        // Fees read only the range, so this block runs on bit 0x1 or 0x4. With a null range both
        // fees stay 0 and are still formatted into the postage string.
        if ((dirtyFlags & 0x5L) != 0) {
            if (freightRange != null) {
                secondFee = freightRange.secondFee;
                firstFee = freightRange.firstFee;
            }

            String secondFeeString = AmountUtil.formatNumberString((long) secondFee);
            String firstFeeString = AmountUtil.formatNumberString((long) firstFee);

            secondFeeText = secondFeeView.getResources().getString(R.string.goods_online_postage_format, secondFeeString);
            firstFeeText = firstFeeView.getResources().getString(R.string.goods_online_postage_format, firstFeeString);
        }
        // Any of the three input bits rebuilds the quantity texts, because they depend on both the
        // range and the switch. Bits 0x100 and 0x400 select the weight units, and 0x80 and 0x200
        // select the piece units. Example: setByWeight(true) alone gives flags 0x2; this block
        // adds 0x100|0x400, so only the two weight-unit strings are built next.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (byWeight) {
                    dirtyFlags |= 0x10L | 0x40L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (byWeight) {
                    dirtyFlags |= 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x80L | 0x200L;
                }
            }
            // Titles read only the switch, so they are rebuilt on bit 0x2 or 0x4. A range-only
            // change (0x1) skips this block and the matching setText below, and the titles keep
            // their text.
            if ((dirtyFlags & 0x6L) != 0) {
                if (byWeight) {
                    secondTitle = secondTitleView.getResources().getString(R.string.goods_online_delivery_second_weight);
                    firstTitle = firstTitleView.getResources().getString(R.string.goods_online_delivery_first_weight);
                } else {
                    secondTitle = secondTitleView.getResources().getString(R.string.goods_online_delivery_second_piece);
                    firstTitle = firstTitleView.getResources().getString(R.string.goods_online_delivery_first_piece);
                }
            }
        }
        // the unit texts are only built for the variant selected by byWeight
        if ((dirtyFlags & 0x780L) != 0) {
            // Each quantity reads its own count from the range, or 0 when the range is null,
            // before it is put into the unit string.
            if ((dirtyFlags & 0x180L) != 0) {
                int firstNum = 0;
                if (freightRange != null) {
                    firstNum = freightRange.firstNum;
                }
                if ((dirtyFlags & 0x100L) != 0) {
                    firstWeightUnit = firstNumView.getResources().getString(R.string.goods_online_delivery_weight_unit, firstNum);
                }
                if ((dirtyFlags & 0x80L) != 0) {
                    firstPieceUnit = firstNumView.getResources().getString(R.string.goods_online_delivery_piece_unit, firstNum);
                }
            }
            if ((dirtyFlags & 0x600L) != 0) {
                int secondNum = 0;
                if (freightRange != null) {
                    secondNum = freightRange.secondNum;
                }
                if ((dirtyFlags & 0x200L) != 0) {
                    secondPieceUnit = secondNumView.getResources().getString(R.string.goods_online_delivery_piece_unit, secondNum);
                }
                if ((dirtyFlags & 0x400L) != 0) {
                    secondWeightUnit = secondNumView.getResources().getString(R.string.goods_online_delivery_weight_unit, secondNum);
                }
            }
        }
        // The unit text that does not match the switch stays null, because the block above never
        // built it.
        if ((dirtyFlags & 0x7L) != 0) {
            firstNumText = byWeight ? firstWeightUnit : firstPieceUnit;
            secondNumText = byWeight ? secondWeightUnit : secondPieceUnit;
        }

        // Each pair of views is written under the same mask that built its text, so views whose
        // inputs did not change keep their current text.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstTitleView, firstTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondTitleView, secondTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNumView, firstNumText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondNumView, secondNumText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstFeeView, firstFeeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondFeeView, secondFeeText);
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
}
