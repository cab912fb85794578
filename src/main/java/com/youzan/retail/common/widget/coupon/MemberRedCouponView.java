/*
 * Holds a coupon's value text, time-limit and amount-limit texts, and a selection marker, each set
 * through its own setter.
 */
package com.youzan.retail.common.widget.coupon;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MemberRedCouponView extends RelativeLayout {
    private View selectView;
    private TextView value;
    private TextView timeLimit;
    private TextView amountLimit;

    public void setAmountLimit(@Nullable String text) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing limit
        // clears the text and null is never handed to setText.
        if (TextUtils.isEmpty(text)) {
            amountLimit.setText("");
        } else {
            amountLimit.setText(text);
        }
    }

    public void setSelect(boolean selected) {
        // INVISIBLE keeps the marker's space, so the layout does not shift when selection changes.
        selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTimeLimit(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            timeLimit.setText("");
        } else {
            timeLimit.setText(text);
        }
    }

    public void setValue(String text) {
        value.setText(text);
    }

    protected MemberRedCouponView() {
        super(null);
    }
}
