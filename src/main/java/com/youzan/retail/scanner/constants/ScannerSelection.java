/*
 * Lists the three scan targets, and each one carries a fixed string that both getValue and
 * toString return.
 */
package com.youzan.retail.scanner.constants;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.youzan.retail.scanner.R;

public enum ScannerSelection {
    memberCode("member_code"),
    couponCode("coupon_code"),
    goodsBarcode("goods_barcode");
    public static String selectionTypeKey = "selection_type";

    ScannerSelection(String value) {
        mValue = value;
    }

    private final String mValue;

    /**
     * Enum constants are single shared instances, so a value set here is seen by every holder of
     * that constant until it is overwritten.
     */
    private String extraValue; //额外需要保存的值.

    public String getExtraValue() {
        return extraValue;
    }

    public String getLabel(@NonNull Resources resources) {
        // Picks the label by comparing mValue with each constant's value in turn; goodsBarcode
        // matches neither test and falls through to the goods label.
        return resources.getString(memberCode.getValue().equals(mValue)
                ? R.string.scanner_type_member
                : (couponCode.getValue().equals(mValue)
                ? R.string.scanner_type_coupon
                : R.string.scanner_type_goods));
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
