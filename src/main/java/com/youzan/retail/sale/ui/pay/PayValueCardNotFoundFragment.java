/*
 * Layout-only screen that PaymentFragment shows for value card payment when the sale has no
 * member.
 */
package com.youzan.retail.sale.ui.pay;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.sale.R;

public class PayValueCardNotFoundFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_value_card_notfound;
    }
}
