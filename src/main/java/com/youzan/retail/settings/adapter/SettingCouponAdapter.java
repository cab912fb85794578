/*
 * Shows coupon values as a list of integers, formatted as a discount when couponType is 1 and as
 * an amount when it is 2. In edit mode each row shows a close button tagged with its value, and
 * one shared listener reports the type and value to removeListener. setEditMode switches the mode,
 * drops the footer when leaving edit mode and rebinds every row.
 */
package com.youzan.retail.settings.adapter;

import android.view.View;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.ui.widget.CouponContainerLayout;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

/**
 * Coupon list adapter.
 */
public class SettingCouponAdapter extends QuickAdapter<Integer> {

    /**
     * Fixed at construction; any value other than 1 or 2 leaves the row's content text unset.
     */
    private final int couponType;
    private OnClickRemoveListener<Integer> removeListener;
    private boolean editMode;
    /**
     * One listener for all rows; it finds the row's value in the tag set through setCloseTag.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a registered listener, or with a non-Integer tag, a close tap does nothing.
            if (removeListener == null) return;

            final Object tag = view.getTag();
            if (tag instanceof Integer) {
                // Reports the value, not the position, so two rows holding 80 both report
                // (couponType, 80) and the listener cannot tell them apart.
                removeListener.onRemove(couponType, ((Integer) tag).intValue());
            }
        }
    };

    public SettingCouponAdapter(int couponType) {
        super(R.layout.setting_coupon_item_layout);
        this.couponType = couponType;
    }

    public void setOnClickRemoveListener(OnClickRemoveListener<Integer> removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onBindItem(AutoViewHolder viewHolder, final int position, final Integer item) {
        CouponContainerLayout couponContainerLayout = (CouponContainerLayout) viewHolder.getView(R.id.setting_coupon_item);
        couponContainerLayout.setContentTextSizeRes(R.dimen.sp_28);
        // 1: discount coupon, 2: fixed-amount coupon
        if (couponType == 1) {
            couponContainerLayout.setContentTextForDiscount(StringUtil.formatDiscount(item.intValue()));
        } else if (couponType == 2) {
            // The integer is turned into its decimal string, for example 500 becomes "500", before
            // AmountUtil formats it.
            couponContainerLayout.setContentTextForMinus(AmountUtil.formatAmountString(String.valueOf(item)));
        }
        // Outside edit mode the close button is hidden and restoreDefault is called on rows that
        // may have been bound in edit mode before.
        if (!editMode) {
            couponContainerLayout.hideClose();
            couponContainerLayout.restoreDefault();
        } else {
            couponContainerLayout.showClose();
            couponContainerLayout.setCloseTag(item);
            // Clears the row's own click listener so that, in edit mode, only the close button
            // responds.
            couponContainerLayout.setOnClickListener(null);
            couponContainerLayout.setCloseListener(closeClickListener);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            // The footer is removed only when leaving edit mode; entering edit mode adds none
            // here.
            clearFooterView();
        }
        // Rebinds every row so each close button appears or disappears together with the mode.
        notifyDataSetChanged();
    }

    public interface OnClickRemoveListener<T> {
        /**
         * item is the coupon value that was shown, not its position in the list.
         */
        void onRemove(int couponType, T item);
    }
}
