/*
 * Keypad screen for a whole-order discount rate. Keystrokes go through a SaleKeyBoardFilter, and
 * accepted text is mirrored in the discount label. onConfirm checks that the rate is between 0.1
 * and 9.9 and stores it as an integer in tenths on a SHOP_RATE SalePromotionBO. It puts that value
 * in the finish bundle with the cart route and then closes the fragment. The finish button closes
 * it with the cart route and no coupon.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.SaleKeyBoardFilter;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.router.annotation.Nav;

@Nav
public class AddShopRateFragment extends BaseFragment implements View.OnClickListener, KeyboardInputListener {

    private TextView discountText;
    private SaleKeyBoardFilter inputFilter = new SaleKeyBoardFilter(9.9f, 1);

    @Override
    public void onConfirm(String text) {
        // Empty input only shows the hint; the fragment stays open.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), R.string.sale_input_hint);
        } else {
            float value = 0;
            try {
                value = Float.valueOf(text);
            } catch (NumberFormatException nfe) {
                // unparsable input stays 0 and fails the range check below
            }
            // The bounds are inclusive: 0.1 and 9.9 pass, while 0, or anything unparsable, gets
            // the hint.
            if (value < 0.1f || value > 9.9f) {
                ToastUtil.show(getContext(), R.string.sale_input_hint);
                return;
            }
            SalePromotionBO coupon = new SalePromotionBO();
            // The rate is kept in tenths and the cast truncates, for example 8.5 becomes 85.
            coupon.value = (int) (value * 10f);
            coupon.name = getString(R.string.sale_whole_order_discount_rate);
            // formatRate receives the tenths value, not the typed text.
            coupon.desc = String.format(getString(R.string.sale_shop_coupon_rate_format), StringUtil.formatRate(coupon.value));
            coupon.type = PromotionType.SHOP_RATE;

            Bundle bundle = SaleVmUtils.createFinishBundle();
            // The integer is also stored on its own under "EXTRA_VALUE", beside the parcelled
            // coupon.
            bundle.putInt("EXTRA_VALUE", coupon.value);
            bundle.putParcelable("EXTRA_SHOP_COUPON", coupon);
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            setBundle(bundle);

            // 整单优惠
            EasonPoint.track("sale.shop_promotion");
            removeSelf();
        }
    }

    @Override
    public boolean onValidate(String all, String changed) {
        // Only text the filter accepts reaches the label, so the screen never shows a rejected
        // keystroke.
        boolean passValidate = inputFilter.validate(all, changed);
        if (passValidate) {
            discountText.setText(changed);
        }
        return passValidate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivFinish == id) {
            // Closing without a rate still sends the cart route, but no coupon or value.
            Bundle bundle = SaleVmUtils.createFinishBundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            setBundle(bundle);
            removeSelf();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivFinish).setOnClickListener(this);
        NumberKeyboardView keyboard = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboard.setInputListener(this);
        discountText = (TextView) view.findViewById(R.id.tvCustomDiscount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_custom_discount;
    }
}
