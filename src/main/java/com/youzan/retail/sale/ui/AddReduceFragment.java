/*
 * Keypad screen for a fixed whole-order reduction. onValidate accepts an empty entry, refuses
 * values above 10000 or with more than two decimals, and mirrors accepted text in the label.
 * onConfirm rechecks the range, builds a SHOP_REDUCE SalePromotionBO whose value is in cents, and
 * puts it, along with its value and the cart route, in the finish bundle. It then closes the
 * fragment. The finish button closes it with a plain finish bundle.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.router.annotation.Nav;

@Nav
public class AddReduceFragment extends BaseFragment implements View.OnClickListener, KeyboardInputListener {

    private TextView reduceText;

    @Override
    public void onConfirm(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), R.string.sale_input_hint);
            return;
        }
        float value = 0;
        try {
            // Text that cannot be parsed ends the confirm quietly, with no toast, unlike empty or
            // out-of-range input.
            value = Float.valueOf(text);
        } catch (NumberFormatException e) {
            return;
        }
        // Only values in (0, 10000] go on; for example "0" and "10000.5" both get the hint.
        if (value <= 0 || value > 10000) {
            ToastUtil.show(getContext(), R.string.sale_input_hint);
            return;
        }
        SalePromotionBO coupon = new SalePromotionBO();
        // The float is turned back into text so the cents come from AmountUtil.parseToCents; for
        // example "12.5" becomes 12.5f and then "12.5" again.
        coupon.value = (int) AmountUtil.parseToCents(String.valueOf(value));
        coupon.name = getString(R.string.sale_whole_order_discount_cut);
        // The description is formatted from the cents value, not from the typed text.
        coupon.desc = String.format(getString(R.string.sale_money_reduce_format), AmountUtil.formatAmountString(String.valueOf(coupon.value)));
        coupon.type = PromotionType.SHOP_REDUCE;

        Bundle bundle = SaleVmUtils.createFinishBundle();
        // The cents value is stored twice: on its own under "EXTRA_VALUE" and inside the coupon
        // under "EXTRA_SHOP_COUPON".
        bundle.putInt("EXTRA_VALUE", coupon.value);
        bundle.putParcelable("EXTRA_SHOP_COUPON", coupon);
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        setBundle(bundle);

        // 整单优惠
        EasonPoint.track("sale.shop_promotion");
        removeSelf();
    }

    @Override
    public boolean onValidate(String all, String changed) {
        // Empty text is accepted and shown, so deleting the last digit clears the label.
        if (TextUtils.isEmpty(changed)) {
            reduceText.setText(changed);
            return true;
        } else {
            try {
                float temp = Float.parseFloat(changed);
                // A keystroke that would exceed 10000 gets a toast and is refused; unparsable text
                // is refused with no toast.
                if (temp > 10000) {
                    ToastUtil.show(getContext(), R.string.sale_input_hint);
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            // The text is split on a literal dot: "3.456" gives a fraction part of three digits
            // and is refused, while "3.45" and "3" pass.
            String[] array = changed.split("\\.");
            boolean passValidate = !(array.length > 1 && array[1].length() > 2);
            if (passValidate) {
                reduceText.setText(changed);
            }
            return passValidate;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFinish) {
            // Closing without a value sends only the plain finish bundle, with no cart route and
            // no coupon.
            setBundle(SaleVmUtils.createFinishBundle());
            removeSelf();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivFinish).setOnClickListener(this);
        reduceText = (TextView) view.findViewById(R.id.tvReduce);
        NumberKeyboardView keyboard = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboard.setInputListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_reduce_money;
    }
}
